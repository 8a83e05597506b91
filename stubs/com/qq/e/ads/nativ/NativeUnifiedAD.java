package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in for GDT's self-rendered ad loader: answers on the main thread with the placeholder ads
 * or the error a position id or "no fill" gives.
 */
public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        StandInAds.answer(posId, (code, msg) -> listener.onNoAD(new AdError(code, msg)), new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                // Exactly count ads here; the SDK may give fewer.
                for (int i = 0; i < (StandInAds.emptyFill ? 0 : Math.max(1, count)); i++) {
                    ads.add(new NativeUnifiedADData(posId));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
