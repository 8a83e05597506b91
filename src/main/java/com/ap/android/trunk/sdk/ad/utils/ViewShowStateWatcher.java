package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.view.View;

/**
 * An invisible child that tells when the watched view's window gains or loses focus, and when
 * the view is shown or hidden.
 */
public class ViewShowStateWatcher extends View {
    private final View watched;
    private ViewShowStateListener listener;
    /**
     * Checking is on unless it is turned off.
     */
    private boolean needCheckingShow = true;

    public interface ViewShowStateListener {
        void onWindowFocusChanged(boolean hasFocus);

        void onChildChanged(View child);

        void onShow();

        void onHide();
    }

    public ViewShowStateWatcher(Context context, View watched) {
        super(context);
        this.watched = watched;
    }

    public void setViewShowStateChangeListener(ViewShowStateListener listener) {
        this.listener = listener;
    }

    /**
     * With checking, the view counts as shown only while it is visible on screen; without, as soon
     * as it is attached.
     */
    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown is decided once, at attach; a view that becomes visible later is not reported
        // here.
        if (listener != null && (!needCheckingShow || watched.isShown())) {
            listener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every detach reports a hide, whether or not a show was reported.
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each focus change is passed on as it comes.
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
