/*
 * Carries one ad failure: its numeric code, its message and whichever context is known, such as
 * platform name, slot id, error type or the SdkConfig involved. Each constructor fills a different
 * subset, and the fields it skips stay null.
 */
package com.solnotec.bean;

import com.evvolin.util.BeanUtil;
import com.solnotec.pb.api.SdkConfig;

public class ErrorInfo {
    public int code;
    public String errorMsg;
    public String platformName;
    public String errorType;
    public String slotId;
    public SdkConfig sdkConfig;
    /**
     * No constructor sets this, so it stays false unless a caller assigns it afterwards.
     */
    public boolean isBidding = false;

    /**
     * The only constructor that keeps the SdkConfig; platformName and slotId stay null here.
     */
    public ErrorInfo(int code, String errorMsg, SdkConfig sdkConfig, String errorType) {
        this.sdkConfig = sdkConfig;
        this.code = code;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
    }

    public ErrorInfo(int code, String errorMsg, String platformName) {
        this.platformName = platformName;
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public ErrorInfo(int code, String errorMsg, String platformName, String errorType) {
        this.platformName = platformName;
        this.code = code;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
    }

    public ErrorInfo(int code, String errorMsg, String platformName, String slotId, String errorType) {
        this.platformName = platformName;
        this.code = code;
        this.errorMsg = errorMsg;
        this.slotId = slotId;
        this.errorType = errorType;
    }

    public ErrorInfo(int code, String errorMsg){
        this.code = code;
        this.errorMsg = errorMsg;
    }


    @Override
    public String toString() {
        return new BeanUtil().toString(this);
    }
}
