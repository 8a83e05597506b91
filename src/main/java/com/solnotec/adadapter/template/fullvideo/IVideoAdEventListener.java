/*
 * Public full-screen video callbacks: the base ad events plus play start, play end and skip.
 */
package com.solnotec.adadapter.template.fullvideo;

import com.solnotec.adadapter.template.IAdEventListener;

public interface IVideoAdEventListener extends IAdEventListener {
    void onVideoPlayStart();

    void onVideoPlayEnd();

    void onVideoSkip();

}
