package com.solnotec.adadapter;

import android.os.Handler;
import android.os.Looper;

import com.solnotec.adadapter.template.LoadConfig;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A load's timers, on the main thread. The total timer fails the whole load (-2001); a task timer
 * fails each ad source still pending in its list (-2000).
 */
public class TimerController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBaseListener listener;
    private final List<SdkConfig> cancelled = new ArrayList<>();
    private final Runnable totalTask = new Runnable() {
        @Override
        public void run() {
            listener.onError(new ErrorInfo(AdConstant.ErrorCode.totalTimeout, "聚合总超时"));
        }
    };

    public TimerController(IBaseListener listener) {
        this.listener = listener;
    }

    /**
     * A total timeout of 0 or less means the strategy sets none: no total timer runs.
     */
    public void startTotalTimer(int millis) {
        handler.removeCallbacks(totalTask);
        if (millis > 0) {
            handler.postDelayed(totalTask, millis);
        }
    }

    /**
     * Starts the total timer with the strategy's total timeout.
     */
    public void setTimerConfig(LoadConfig config) {
        startTotalTimer(config.totalTimeout);
    }

    /**
     * After millis, each source still in configs (and not cancelled) fails with -2000.
     */
    public void startTaskTimer(int millis, final List<SdkConfig> configs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SdkConfig config : new ArrayList<>(configs)) {
                    if (!cancelled.contains(config)) {
                        listener.onError(new ErrorInfo(AdConstant.ErrorCode.parallelTimeout, "并发超时", config, ""));
                    }
                }
            }
        }, millis);
    }

    public void cancelTask(SdkConfig config) {
        cancelled.add(config);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        cancel();
        cancelled.clear();
    }
}
