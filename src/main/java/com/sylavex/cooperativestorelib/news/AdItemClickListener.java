/*
 * Forwards a click on an ad container to the container's own item click listener. It passes null
 * views and position 0, and does nothing when no listener is set.
 */
package com.sylavex.cooperativestorelib.news;

import android.view.View;

import com.sylavex.adview.AdContainerView;

public class AdItemClickListener implements View.OnClickListener {

    private final AdContainerView adItem;

    public AdItemClickListener(AdContainerView adItem) {
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        if (adItem.getItemClickListener() != null){
            adItem.getItemClickListener().onItemClick(null, null, 0);
        }
    }
}
