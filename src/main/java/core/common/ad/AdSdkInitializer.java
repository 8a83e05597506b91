package core.common.ad;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.sylavex.cooperativestorelib.main.AdConfig;

/**
 * Starts the ad SDKs that the news ad config names an app for (Kuaishou), with the app's context
 * that the news provider attaches.
 */
public class AdSdkInitializer {
    /**
     * Null until attach runs; init passes it to the Kuaishou SDK as it is.
     */
    private static Context context;

    /**
     * Must run before init. Keeping the application context means no activity is held, and a null
     * context fails here.
     */
    public static void attach(Context context) {
        AdSdkInitializer.context = context.getApplicationContext();
    }

    public static void init(AdConfig config) {
        // With no Kuaishou section or an empty app id, the Kuaishou SDK is not started.
        if (config.ks != null && config.ks.appId != null && !config.ks.appId.isEmpty()) {
            KsAdSDK.init(context, config.ks.appId);
        }
    }
}
