/*
 * Plays a reward video served as JSON by ApiAdLoader: loadAd fetches the JSON and reports its
 * ecpm, then showAd lays a full-screen page with the title over the activity's content view. Once
 * the JSON's duration in seconds has passed, the play end is reported and a close label appears;
 * tapping that label removes the page and reports the close. showAd reads the stored JSON, so it
 * needs a successful loadAd first.
 */
package mediation.engine.ads.adapter.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;
import mediation.engine.ads.core.ApiAdLoader;

/**
 * A reward video the Hl server serves itself: its page over the activity plays for its duration
 * (seconds), then its close mark closes it; a tap on it is a click.
 */
public class ApiRewardVideo extends RewardVideoAdapter {
    private JSONObject ad;

    public ApiRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        ApiAdLoader.load(bean, new ApiAdLoader.Callback() {
            @Override
            public void onLoaded(JSONObject loaded) {
                ad = loaded;
                // A JSON without an ecpm is reported as "0".
                loaded(ad.optString("ecpm", "0"));
            }

            @Override
            public void onFailed(String msg) {
                failed(msg, -1);
            }
        });
    }

    @Override
    public void showAd() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // The page is a FrameLayout so the close label can sit in the top-end corner over the
        // full-size title.
        final FrameLayout page = new FrameLayout(activity);
        page.setBackgroundColor(0xFF6D4C41);
        TextView title = new TextView(activity);
        title.setText(ad.optString("title"));
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The close label stays empty and has no tap handler until the play time has passed.
        final TextView close = new TextView(activity);
        close.setTextColor(Color.WHITE);
        page.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(bean);
            }
        });
        content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(bean);
        // For example, a duration of 30 gives a 30000 ms delay; with no duration the default of 15
        // gives 15000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onPlayEnd();
                close.setText("关闭");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.removeView(page);
                        listener.onAdClose();
                    }
                });
            }
        }, ad.optInt("duration", 15) * 1000L);
    }
}
