/*
 * Inner events the manager receives from adapters and its timer, adding play start, end and skip.
 */
package com.solnotec.adadapter.template.fullvideo;

import com.solnotec.adadapter.template.IInnerEventListener;

public interface VideoInnerAdEventListener extends IInnerEventListener {
    void onVideoPlayStart();

    void onVideoPlayEnd();

    void onVideoSkip();
}
