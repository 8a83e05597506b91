/*
 * Holds the slot configuration parsed from the raw resource hl_ad_config as one JSONObject keyed
 * by slot id, each value an ordered array of sources. load replaces it and stores the application
 * context that AdReportManager and ApiAdLoader later read. getAdBeans turns one slot's array into
 * AdBeans in array order.
 */
package mediation.engine.ads.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The Hl sources of each slot, in the order they are preferred. They ship with the app
 * (res/raw/hl_ad_config.json) and are read by load, at the app start.
 */
public class AdConfigCache {
    private static JSONObject config = new JSONObject();
    static Context context;

    public static synchronized void load(Context context) {
        AdConfigCache.context = context.getApplicationContext();
        // If the resource is missing, getIdentifier yields 0 and openRawResource throws. That
        // case, an empty file (next() finds no token) or bad JSON all leave config empty.
        int id = context.getResources().getIdentifier("hl_ad_config", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id); Scanner scanner = new Scanner(in, "UTF-8")) {
            config = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    public static synchronized List<AdBean> getAdBeans(String slotId) {
        // A null or unknown slot id gives an empty list; otherwise a new list is built on each
        // call.
        JSONArray sources = slotId == null ? null : config.optJSONArray(slotId);
        if (sources == null) {
            return Collections.emptyList();
        }
        List<AdBean> beans = new ArrayList<>();
        for (int i = 0; i < sources.length(); i++) {
            beans.add(AdBean.fromJson(slotId, sources.optJSONObject(i)));
        }
        return beans;
    }
}
