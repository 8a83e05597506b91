package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What the ad SDK stand-ins share: their placeholder ad (a solid-colour view with a short title,
 * and an image the stand-in server serves) and their answers, posted to the main thread as the
 * SDKs answer. A position id that is empty or not a number fails; a test may switch every
 * stand-in to "no fill".
 */
public final class StandInAds {
    public static final String IMAGE_URL = StandInServer.BASE + "/ubix/img/ad.png";
    public static final int INVALID_SLOT = 40001;
    public static final int NO_FILL = 40004;
    /**
     * Only a test sets this.
     */
    public static volatile boolean noFill;
    /**
     * Only a test sets this: a video then fails to play.
     */
    public static volatile boolean playError;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /**
     * 0 when the slot can fill, else the error code a load of it gets.
     */
    public static int check(String slotId) {
        if (TextUtils.isEmpty(slotId) || !TextUtils.isDigitsOnly(slotId)) {
            return INVALID_SLOT;
        }
        return noFill ? NO_FILL : 0;
    }

    public static String message(int code) {
        return code == INVALID_SLOT ? "invalid position id" : "no ad";
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static void postDelayed(Runnable answer, long millis) {
        MAIN.postDelayed(answer, millis);
    }

    public static void cancel(Runnable answer) {
        MAIN.removeCallbacks(answer);
    }

    /**
     * The placeholder ad's view: a solid colour with the platform's title in readable white.
     */
    public static TextView view(Context context, String title, int color) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight(150);
        return view;
    }
}
