/*
 * Ad slot request body whose public fields carry ready defaults; accepted_creative_specs holds
 * JSON text rather than a parsed object.
 */
package com.solnotec.bean;

public class AdSlotBean {
    public AdSlotBean(){
    }

    /**
     * 广告位ID
     */
    public String id="14072196";

    /**
     * 广告类型
     */
    public int ad_type=1;

    /**
     * 是否支持 DEEPLINK
     */
    public int is_support_dpl=1;

    public String accepted_creative_specs="{\"creative_type\":1}";
}
