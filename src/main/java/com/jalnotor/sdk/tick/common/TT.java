package com.jalnotor.sdk.tick.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a tick task for TickDaemonTaskManager; the name is stored encoded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TT {
    /**
     * Retained at runtime, so the name can be read from the class while the app runs.
     */
    String name();
}
