package com.jalnotor.sdk.tick.sg.task;

import com.jalnotor.sdk.tick.common.TT;

/**
 * The SG tick task, registered under its name.
 */
@TT(name = "c2dfdGljaw==")
public class SgTickTask {
}
