package com.fulishe.ad.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in for the Px ad SDK (an ad service, not bundled here): loads answer on the main thread
 * with the placeholder ads or the error a position id or "no fill" gives.
 */
public class PxNativeLoader {

    public PxNativeLoader(Context context) {
    }

    public void load(final String posId, final int count, final PxLoadListener listener) {
        StandInAds.answer(posId, (code, msg) -> listener.a(new PxError(code, msg)), new Runnable() {
            @Override
            public void run() {
                List<PxNativeInfo> ads = new ArrayList<>();
                for (int i = 0; i < (StandInAds.emptyFill ? 0 : Math.max(1, count)); i++) {
                    ads.add(new PxNativeInfo(posId));
                }
                listener.a(ads);
            }
        });
    }
}
