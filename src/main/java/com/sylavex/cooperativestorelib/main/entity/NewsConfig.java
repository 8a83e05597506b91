package com.sylavex.cooperativestorelib.main.entity;

import com.sylavex.cooperativestorelib.main.AdConfig;

import org.json.JSONObject;

/**
 * The news list's config, carried in the backData the news server hands back with each page.
 */
public class NewsConfig {
    /**
     * 1: there are no more pages.
     */
    public int endStatus;
    public AdConfig adConfig;
    public String taskTitle;

    /**
     * The config of a backData; empty (no ads, more pages) when it has none.
     */
    public static NewsConfig transEntity(String backData) {
        // A null or non-JSON backData leaves the defaults: endStatus 0, with taskTitle and
        // adConfig null.
        NewsConfig config = new NewsConfig();
        try {
            JSONObject json = new JSONObject(backData);
            // A missing or non-numeric value gives 0, which reads as more pages.
            config.endStatus = json.optInt("endStatus");
            config.taskTitle = json.optString("taskTitle");
            config.adConfig = AdConfig.of(json.optJSONObject("adConfig"));
        } catch (Exception e) {
            // no config
        }
        return config;
    }

    /**
     * The page request of a tab: "start" for its first page, "after" for the next.
     */
    public static String transJson(String cid, String pageMarker) {
        try {
            // The keys are fixed and not null, so put cannot fail here; the checked exception is
            // rethrown unchecked.
            return new JSONObject().put("cid", cid).put("page", pageMarker).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
