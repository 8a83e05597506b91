package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
     * Only a test sets this: a GDT self-rendered or Px load then succeeds with no ads.
     */
    public static volatile boolean emptyFill;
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

    /**
     * A placeholder's price: the last three digits of its numeric position id.
     */
    public static int price(String slotId) {
        return check(slotId) == INVALID_SLOT ? 0 : (int) (Long.parseLong(slotId) % 1000);
    }

    /**
     * What a placeholder video tells its SDK stand-in.
     */
    public interface VideoEvents {
        void start();

        void click();

        /**
         * Played to its end.
         */
        void end();

        void skip(long playedMillis);

        void close();

        void error(int code);
    }

    /**
     * Plays a placeholder video over the activity for five seconds: a tap on it is a click, its
     * mark skips it while playing and closes it after. A test's playError makes it fail.
     */
    public static void playVideo(Activity activity, String title, int color, final VideoEvents events) {
        if (playError) {
            events.error(1);
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout page = new FrameLayout(activity);
        TextView video = view(activity, title, color);
        page.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView mark = view(activity, "跳过", 0xFF000000);
        page.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final long start = SystemClock.uptimeMillis();
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                events.end();
                mark.setText("关闭");
            }
        };
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.click();
            }
        });
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("跳过".contentEquals(mark.getText())) {
                    cancel(end);
                    events.skip(SystemClock.uptimeMillis() - start);
                    mark.setText("关闭");
                    return;
                }
                content.removeView(page);
                events.close();
            }
        });
        events.start();
        postDelayed(end, 5000);
    }

    /**
     * What a placeholder splash tells its SDK stand-in.
     */
    public interface SplashEvents {
        void show();

        void click();

        void skip();

        /**
         * Its five seconds are over.
         */
        void timeOver();
    }

    /**
     * A placeholder splash view with its skip mark; it shows once on screen.
     */
    public static View splash(Context context, String title, int color, final SplashEvents events) {
        final FrameLayout root = new FrameLayout(context);
        TextView ad = view(context, title, color);
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = view(context, "跳过", 0xFF000000);
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        final Runnable over = new Runnable() {
            @Override
            public void run() {
                events.timeOver();
            }
        };
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.click();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(over);
                events.skip();
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                events.show();
                postDelayed(over, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    /**
     * How a stand-in tells its listener that a load failed.
     */
    public interface Failure {
        void fail(int code, String msg);
    }

    /**
     * Answers a load of the slot on the main thread: its error, or fill.
     */
    public static void answer(final String slotId, final Failure failure, final Runnable fill) {
        post(new Runnable() {
            @Override
            public void run() {
                int code = check(slotId);
                if (code != 0) {
                    failure.fail(code, message(code));
                } else {
                    fill.run();
                }
            }
        });
    }

    /**
     * Reports the view shown, on the main thread, once it is on screen.
     */
    public static void onShown(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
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
