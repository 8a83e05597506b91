package core.common.ad;

import com.kwad.sdk.api.KsAdSDK;
import com.sylavex.cooperativestorelib.main.AdConfig;

/**
 * Starts the ad SDKs that the news ad config names an app for (Kuaishou).
 */
public class AdSdkInitializer {

    public static void init(AdConfig config) {
        if (config.ks != null && config.ks.appId != null && !config.ks.appId.isEmpty()) {
            KsAdSDK.init(null, config.ks.appId);
        }
    }
}
