package com.sylavex.adview;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain card a self-rendered ad of the news list shows: its title and description.
 */
final class AdItemViews {
    final LinearLayout card;
    final TextView title;
    final TextView desc;

    /**
     * Builds a new card on each call, with the title above the description. Nothing adds the card
     * to a parent here, so the caller must add it.
     */
    AdItemViews(Context context) {
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        desc = new TextView(context);
        desc.setTextColor(Color.DKGRAY);
        card.addView(title);
        card.addView(desc);
    }
}
