/*
 * Exposes the provider singleton's getSGJS as a static call that takes only a Context.
 */
package com.jalnotor.sdk.tick.outer;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalnotor.sdk.tick.TickConfigProvider;

public class TickConfigHandler {

    @Keep
    public static String getSGJS(Context context) {
        return TickConfigProvider.getInstance().getSGJS(context);
    }

}
