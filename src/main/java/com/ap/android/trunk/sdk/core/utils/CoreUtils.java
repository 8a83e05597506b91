package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;

import com.ap.android.trunk.sdk.core.utils.http.RequestExecutor;
import com.ap.android.trunk.sdk.core.utils.http.request.APRequest;
import com.ap.android.trunk.sdk.core.utils.http.request.SimpleGetRequest;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The AP SDK's shared helpers: error handling, screen facts and resource lookups by name.
 */
public class CoreUtils {
    private static final String TAG = "CoreUtils";

    /**
     * An error the SDK caught: logged, never thrown on.
     */
    public static void handleExceptions(Throwable e) {
        LogUtils.w(TAG, "handled", e);
    }

    public static boolean isPhoneInLandscape(Context context) {
        // Reads the configuration's orientation; an undefined orientation makes both this and
        // isActivityPortrait false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The id resource of that name, or -1.
     */
    public static int getIDIdentifier(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return identifier(context, name, "layout");
    }

    private static int identifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier gives 0 for an unknown name; it becomes -1 here.
        return id == 0 ? -1 : id;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The view's height once measured without constraints.
     */
    public static int getMeasuredHeight(View view) {
        // Unspecified specs let the view take the size it wants whatever the screen is; this
        // replaces any earlier measure.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The app's setting (manifest meta-data) of that name, or null.
     */
    public static String getSetting(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data at all gives null, and so does a key whose value is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // The app asks about its own package, so this is not expected; it still maps to null.
            return null;
        }
    }

    /**
     * A GET of the url through the SDK's executor; the listener hears the text.
     */
    public static void volleyGetUrl(Context context, String url, VolleyListener<String> listener) {
        RequestExecutor.execute(new SimpleGetRequest(url, listener));
    }

    /**
     * Calls one API of the AP server (its address is the app's setting "com.ap.android.trunk.api.server")
     * with the params as a JSON body; the listener hears the reply text.
     */
    public static void requestAPI(Context context, String apiName, boolean bypassProxy, final Map<String, Object> params,
                                  VolleyListener<String> listener) {
        String server = getSetting(context, "com.ap.android.trunk.api.server");
        RequestExecutor.execute(new APRequest<String, Map<String, Object>>(server + "/" + apiName, params,
                APRequest.Method.POST, bypassProxy, 0, listener) {
            @Override
            public byte[] getBody() throws Exception {
                // The body is the params as one JSON object in UTF-8, for example {"a":1}.
                return new JSONObject(params).toString().getBytes("UTF-8");
            }

            @Override
            public ParsedResponse<String> parseResponse(byte[] bytes) {
                // The reply bytes are read as UTF-8 text, with no error attached.
                return ParsedResponse.create(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), null);
            }
        });
    }

    public static Map<String, Object> buildMap(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<>();
        // Pairs by index up to the shorter array: keys a, b, c with values 1, 2 give {a=1, b=2}; a
        // repeated key keeps its last value.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
