/*
 * Contract for one platform's reward video: loadAd fetches a source's video for the reward
 * listener; showAd plays it on the given activity.
 */
package com.solnotec.adadapter.template.reward;

import android.app.Activity;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.pb.api.SdkConfig;

public interface PlatformRewardAdapter {

    void loadAd(Activity activity, SdkConfig config, UniteAdParams params, RewardInnerListener listener);

    void showAd(Activity activity);
}
