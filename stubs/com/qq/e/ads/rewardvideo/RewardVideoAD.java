package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.StandInAds;

/**
 * Stand-in for GDT's reward video: the placeholder video; played to its end it rewards.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * The context is ignored in this stub and never stored, while GDT's reward video uses it.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.answer(posId, (code, msg) -> listener.onError(new AdError(code, msg)), listener::onADLoad);
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    public void showAD(Activity activity) {
        StandInAds.playVideo(activity, "优量汇激励视频 " + posId, 0xFF1E88E5, new StandInAds.VideoEvents() {
            public void start() {
                listener.onADShow();
                listener.onADExpose();
            }

            public void click() { listener.onADClick(); }

            public void end() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
            }

            public void skip(long playedMillis) { }

            public void close() { listener.onADClose(); }

            public void error(int code) { listener.onError(new AdError(code, "play error")); }
        });
    }
}
