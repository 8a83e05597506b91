/*
 * Adds a success callback with the loaded feed ads to the base listener.
 */
package com.solnotec.adadapter.template.feed;

import com.solnotec.adadapter.IBaseListener;

import java.util.List;

public interface IFeedLoadListener extends IBaseListener {

    public void onSucess(List<IFeedAd> feedAds);
}
