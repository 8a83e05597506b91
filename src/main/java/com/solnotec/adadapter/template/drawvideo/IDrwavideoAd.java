/*
 * A loaded draw video ad that exposes its type and view and accepts an event listener.
 */
package com.solnotec.adadapter.template.drawvideo;

import android.view.View;

public interface IDrwavideoAd {

    public String getType();
    public View getView();

    public void setUbixFeedActionListener(DrawEventListener feedEventListener);


}
