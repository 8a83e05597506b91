/*
 * Parses the news list's ad config from JSON: the "sort" array becomes the ordered list of source
 * keys, and each of the four network objects becomes a Source holding its appId and, when present,
 * its advertId. Only of is public, and it returns null for null JSON.
 */
package com.sylavex.cooperativestorelib.main;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list's ad config: the sources in the order they are tried, and each source's ad id.
 */
public class AdConfig {
    public List<String> sort = new ArrayList<>();
    public Source gdt;
    public Source cjs;
    public Source ks;
    public Source pj;

    public static class Source {
        public String appId;
        public ConfigFlow configFlow;
    }

    public static class ConfigFlow {
        public String advertId;
    }

    private static AdConfig fromJson(JSONObject json) {
        AdConfig config = new AdConfig();
        JSONArray sort = json.optJSONArray("sort");
        // A missing sort array leaves the list empty rather than null; optString turns a
        // non-string entry into its text.
        for (int i = 0; sort != null && i < sort.length(); i++) {
            config.sort.add(sort.optString(i));
        }
        config.gdt = source(json.optJSONObject("gdt"));
        config.cjs = source(json.optJSONObject("cjs"));
        config.ks = source(json.optJSONObject("ks"));
        config.pj = source(json.optJSONObject("pj"));
        return config;
    }

    private static Source source(JSONObject json) {
        if (json == null) {
            // A missing network key leaves its field null, so callers must check each source
            // before use.
            return null;
        }
        Source source = new Source();
        // A missing appId becomes an empty string, not null.
        source.appId = json.optString("appId");
        JSONObject flow = json.optJSONObject("configFlow");
        // Without "configFlow" the source keeps a null configFlow.
        if (flow != null) {
            source.configFlow = new ConfigFlow();
            source.configFlow.advertId = flow.optString("advertId");
        }
        return source;
    }

    /**
     * The config of its JSON; null for none.
     */
    public static AdConfig of(JSONObject json) {
        return json == null ? null : fromJson(json);
    }
}
