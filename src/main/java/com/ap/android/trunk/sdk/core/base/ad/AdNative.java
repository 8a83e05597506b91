/*
 * Base for native ad wrappers. Each public getter calls its matching real* method and turns any
 * throw into a logged null, so the app reads title, image, description, action text and icon
 * without try blocks. bindAdToView tags the container with this ad before wrappers add their own
 * handling. destroy runs realDestroy, which by default clears the activity through destroyAd. The
 * video and exposure real* methods have no public guarded callers in this class.
 */
package com.ap.android.trunk.sdk.core.base.ad;

import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;

import java.util.List;
import java.util.Map;

/**
 * A native ad: its material for the app to render, then the app's views bound to it.
 */
public abstract class AdNative extends Ad {

    protected abstract String realGetTitle() throws Exception;

    protected abstract String realGetImageUrl() throws Exception;

    protected abstract String realGetDesc() throws Exception;

    protected abstract String realGetActionText() throws Exception;

    protected abstract String realGetIconUrl() throws Exception;

    protected abstract View realGetExposureView(Map<String, Object> mediaViewMap) throws Exception;

    protected abstract double realGetVideoLength() throws Exception;

    protected abstract int[] realGetVideoSize() throws Exception;

    protected abstract View realGetVideoView() throws Exception;

    protected abstract void realVideoPause() throws Exception;

    protected abstract void realVideoResume() throws Exception;

    protected abstract void realSetMute(boolean mute) throws Exception;

    protected abstract boolean realCheckIsVideoADType() throws Exception;

    /**
     * The wrappers register the platform's own listeners after this.
     */
    protected void realBindAdToView(ViewGroup container, List<View> clickViews) throws Exception {
        // Tagging the container lets code that holds only the view get back the ad through getTag.
        // A null container throws, and bindAdToView catches it.
        container.setTag(this);
    }

    protected void realDestroy() throws Exception {
        // By default, cleanup only drops the activity reference.
        destroyAd();
    }

    public String getTitle() {
        try {
            // A null here can mean either that the wrapper failed or that the title is absent; the
            // app sees both the same way.
            return realGetTitle();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public String getImageUrl() {
        try {
            return realGetImageUrl();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public String getDesc() {
        try {
            return realGetDesc();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public String getActionText() {
        try {
            return realGetActionText();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public String getIconUrl() {
        try {
            return realGetIconUrl();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public void bindAdToView(ViewGroup container, List<View> clickViews) {
        try {
            // A failed bind is only logged, so the app gets no signal that its views were not
            // bound.
            realBindAdToView(container, clickViews);
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public void destroy() {
        try {
            realDestroy();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }
}
