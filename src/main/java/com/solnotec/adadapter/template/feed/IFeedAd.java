/*
 * Feed ad base whose defaults return null or 0 and ignore the listener; subclasses override what
 * they support.
 */
package com.solnotec.adadapter.template.feed;

import android.view.View;

public abstract class IFeedAd {

    public String getType() {
        return null;
    }
    public long getEcpm() {
        return 0;
    }
    public View getView() {
        return null;
    }

    public void setUbixFeedActionListener(FeedEventListener feedEventListener){

    }

}
