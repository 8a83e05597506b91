/*
 * Adds a guarded getView for banners: any throw from realGetView is logged and becomes null.
 */
package com.ap.android.trunk.sdk.core.base.ad;

import android.view.View;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;

/**
 * A banner: once rendered, getView() gives its view.
 */
public abstract class AdBanner extends Ad {

    protected abstract View realGetView() throws Exception;

    public View getView() {
        try {
            return realGetView();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
            // A null result means the wrapper could not produce a view.
            return null;
        }
    }
}
