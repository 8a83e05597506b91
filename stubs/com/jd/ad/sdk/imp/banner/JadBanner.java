package com.jd.ad.sdk.imp.banner;

import android.app.Activity;

import com.jd.ad.sdk.imp.JadAd;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * Stand-in: a JD banner; the app puts its rendered view where it likes.
 */
public class JadBanner extends JadAd {

    public JadBanner(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }
}
