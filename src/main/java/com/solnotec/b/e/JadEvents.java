package com.solnotec.b.e;

import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * A JD template ad's events for an adapter: a failed load or render becomes the source's error.
 */
abstract class JadEvents implements JadListener {
    private final SdkConfig config;
    private final IBaseListener listener;

    JadEvents(SdkConfig config, IBaseListener listener) {
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void onAdLoadSuccess() {
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        // A failed load and a failed render both become the source's error, with its config.
        listener.onError(new ErrorInfo(code, msg, config, ""));
    }

    @Override
    public void onAdRenderFailed(int code, String msg) {
        listener.onError(new ErrorInfo(code, msg, config, ""));
    }

    /**
     * The rendered view, ready to show.
     */
    @Override
    public abstract void onAdRenderSuccess(View view);

    /**
     * A JD template ad whose clicks, exposures and dismissals go straight on to the adapter's listener.
     */
    abstract static class Inner extends JadEvents {
        /**
         * Kept as an IInnerEventListener so the events below need no cast.
         */
        private final IInnerEventListener listener;

        Inner(SdkConfig config, IInnerEventListener listener) {
            super(config, listener);
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            listener.onAdClicked();
        }

        @Override
        public void onAdExposure() {
            listener.onAdExposure();
        }

        @Override
        public void onAdDismissed() {
            listener.onAdDismiss();
        }
    }
}
