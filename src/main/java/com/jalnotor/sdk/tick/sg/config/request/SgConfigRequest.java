package com.jalnotor.sdk.tick.sg.config.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;
import com.jalnotor.sdk.tick.TickConfigProvider;
import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;
import com.jalnotor.sdk.tick.sg.config.SgConfig;

import org.json.JSONObject;

/**
 * A placement's SG config, from the tick server (the app's setting "com.jalnotor.tick.server"),
 * kept per cache key. Its script becomes the tick config's SG script.
 */
public class SgConfigRequest {
    private final Context context;
    private final String cacheKey;
    private final boolean cacheable;
    private final AdPlacementConfig placementConfig;

    public interface SgConfigCallback {
        void onConfigMissing();

        void onConfigLoaded(SgConfig config);
    }

    public SgConfigRequest(Context context, String cacheKey, boolean cacheable, AdPlacementConfig placementConfig) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.cacheable = cacheable;
        this.placementConfig = placementConfig;
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences("tick_sg_config", Context.MODE_PRIVATE);
    }

    /**
     * A cached config answers at once unless refresh is asked for.
     */
    public void fetch(boolean refresh, final SgConfigCallback callback) {
        String cached = cache().getString(cacheKey, null);
        if (cacheable && !refresh && cached != null) {
            try {
                callback.onConfigLoaded(new SgConfig(new JSONObject(cached)));
                return;
            } catch (Exception e) {
                cache().edit().remove(cacheKey).apply();
            }
        }
        String url = Uri.parse(CoreUtils.getSetting(context, "com.jalnotor.tick.server") + "/sg_config").buildUpon()
                .appendQueryParameter("placement_id", placementConfig.placementId).build().toString();
        CoreUtils.volleyGetUrl(context, url, new VolleyListener<String>() {
            @Override
            public void before() {
            }

            @Override
            public void after() {
            }

            @Override
            public void success(String result) {
                SgConfig config;
                try {
                    config = new SgConfig(new JSONObject(result));
                } catch (Exception e) {
                    callback.onConfigMissing();
                    return;
                }
                if (cacheable) {
                    cache().edit().putString(cacheKey, result).apply();
                }
                TickConfigProvider.getInstance().setSGJS(context, config.js);
                callback.onConfigLoaded(config);
            }

            @Override
            public void error(String message) {
                callback.onConfigMissing();
            }

            @Override
            public void cancel() {
                callback.onConfigMissing();
            }
        });
    }
}
