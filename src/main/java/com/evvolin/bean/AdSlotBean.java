/*
 * Default ad slot values; initBidRequest reads only is_support_dpl.
 */
package com.evvolin.bean;

public class AdSlotBean {

    public String id = "14072196";//广告位id
    public int ad_type = 1;
    public int is_support_dpl = 1;
    public String accepted_creative_specs = "{\"creative_type\":1}";//广告位支持的类型
}
