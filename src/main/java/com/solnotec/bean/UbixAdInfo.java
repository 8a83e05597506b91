package com.solnotec.bean;

/**
 * The winning ad's source. The ecpm value is a long price in the same units as SdkConfig
 * bid_price.
 */
public class UbixAdInfo {
    public String platformName;
    public long ecpm;
    public String slotId;

    public UbixAdInfo() {
    }

    public UbixAdInfo(String platformName, long ecpm, String slotId) {
        this.platformName = platformName;
        this.ecpm = ecpm;
        this.slotId = slotId;
    }
}
