package com.evvolin.view.feed;

import android.view.View;

/**
 * A loaded template feed ad: its price and its rendered view.
 */
public interface IUbixFeedAd {

    long getBidPrice();

    int getType();

    View getView();

    void setUbixFeedActionListener(UbixFeedActionListener listener);
}
