package c.e.a.a.q;

import android.app.Activity;

import c.e.a.a.b_2;
import c.e.a.a.t;
import mediation.engine.ads.core.AdBean;

/**
 * The Ubix source of an Hl reward video. The bundled Ubix SDK has no reward video, so it fails at
 * once and the next source is used.
 */
public class a_2 extends t {

    public a_2(Activity activity, AdBean bean, b_2 listener) {
        super(activity, bean, listener);
    }

    @Override
    public void a() {
        failed("the Ubix SDK has no reward video", -1);
    }

    @Override
    public void showAd() {
    }
}
