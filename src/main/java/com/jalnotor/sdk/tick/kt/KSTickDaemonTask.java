package com.jalnotor.sdk.tick.kt;

import com.jalnotor.sdk.tick.common.TT;

/**
 * The Kuaishou tick task, registered under its name.
 */
@TT(name = "a3NfdGljaw==")
public class KSTickDaemonTask {
}
