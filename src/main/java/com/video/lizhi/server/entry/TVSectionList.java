/*
 * Holds one row of the home column list as plain fields with accessors; an ad row with style "ad"
 * carries its loaded ad in the CSJ express field or the GDT unified field.
 */
package com.video.lizhi.server.entry;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * One row of the home column list; an ad row has style "ad" and its network's ad.
 */
public class TVSectionList {
    private String style;
    private String adPosid;
    private String adtype;
    /**
     * Kept as text, as given, rather than parsed to a number.
     */
    private String isvideo;
    /**
     * Each ad field stays null until its setter fills it, so readers must check for null.
     */
    private TTNativeExpressAd nativeExpressAd;
    private NativeUnifiedADData unifiedADData;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setAdPosid(String adPosid) {
        this.adPosid = adPosid;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public TTNativeExpressAd getNativeExpressAd() {
        return nativeExpressAd;
    }

    public void setNativeExpressAd(TTNativeExpressAd nativeExpressAd) {
        this.nativeExpressAd = nativeExpressAd;
    }

    public NativeUnifiedADData getUnifiedADData() {
        return unifiedADData;
    }

    public void setUnifiedADData(NativeUnifiedADData unifiedADData) {
        this.unifiedADData = unifiedADData;
    }
}
