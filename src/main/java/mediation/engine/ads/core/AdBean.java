package mediation.engine.ads.core;

import org.json.JSONObject;

/**
 * One source of an Hl slot: the network it comes from (adFrom, "sdk_…" or the Hl server's own),
 * its app and slot there, and its kind.
 */
public class AdBean {
    public String slotId;
    public String adAppId;
    public String adSlotId;
    public String adFrom;
    public String adType;

    /**
     * Keys that are missing come out as empty strings, never null.
     */
    static AdBean fromJson(String slotId, JSONObject json) {
        AdBean bean = new AdBean();
        bean.slotId = slotId;
        bean.adAppId = json.optString("adAppId");
        bean.adSlotId = json.optString("adSlotId");
        bean.adFrom = json.optString("adFrom");
        bean.adType = json.optString("adType");
        return bean;
    }

    /**
     * The SDK name is the adFrom value itself.
     */
    public String getSdkName() {
        return adFrom;
    }
}
