/*
 * Receives the loaded draw video ads on success, or a bare failure signal.
 */
package com.solnotec.adadapter.template.drawvideo;

import java.util.List;

public interface IDrawvideoLoadListener {

    public void onSucess(List<IDrwavideoAd> feedAds);
    public void onFailed();
}
