/*
 * Shows a splash served as JSON by ApiAdLoader: the constructor starts the load and reports ready
 * or failed, and showAd fills the container with the title. A tap reports a click and opens the
 * JSON's link in a new task; five seconds after showing, the close is reported. showAd reads the
 * stored JSON, so it needs the ready call first.
 */
package mediation.engine.ads.adapter.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;
import mediation.engine.ads.core.ApiAdLoader;

/**
 * A splash the Hl server serves itself: its title over the container for five seconds; a tap
 * opens its link.
 */
public class ApiSplash extends SplashAdapter {
    private JSONObject ad;

    public ApiSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        // Loading begins as soon as the adapter is made; there is no separate load call.
        ApiAdLoader.load(bean, new ApiAdLoader.Callback() {
            @Override
            public void onLoaded(JSONObject loaded) {
                ad = loaded;
                ready();
            }

            @Override
            public void onFailed(String msg) {
                failed(msg, -1);
            }
        });
    }

    @Override
    public void showAd() {
        TextView view = new TextView(activity);
        view.setText(ad.optString("title"));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6D4C41);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAd(bean);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("link")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting the view intent throws when no app handles the link; the tap has
                // already been counted as a click by then.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // no browser
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onDisplayAd(bean);
        // The close is reported on a fixed 5000 ms timer; the view itself is not removed here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCloseAd();
            }
        }, 5000);
    }
}
