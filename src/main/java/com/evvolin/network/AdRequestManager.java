/*
 * Builds a protobuf BidRequest for one slot, posts it to the server's /ad path and parses the
 * reply into a BidResponse for the caller. It also holds the launch state, which the launch
 * request writes. The singleton keeps the application context, used only to look up the server
 * address.
 */
package com.evvolin.network;

import android.content.Context;

import com.evvolin.bean.AdConstant;
import com.evvolin.pb.api.BidRequest;
import com.evvolin.pb.api.BidResponse;

/**
 * Sends a BidRequest for one ad slot and hands back the server's BidResponse.
 */
public class AdRequestManager {
    /**
     * The launch state: 1 ads open, 2 ads closed, 0 not launched yet.
     */
    public static int launchType = 0;
    /**
     * The last launch's code: 200 when it succeeded, negative when it failed.
     */
    public static int launchCode = 0;

    private static AdRequestManager instance;
    private final Context context;

    private AdRequestManager(Context context) {
        // Keeping the application context avoids holding a short-lived caller context in a static
        // field.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdRequestManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; later calls return the same instance
            // whatever context they pass.
            instance = new AdRequestManager(context);
        }
        return instance;
    }

    public void requestAd(Context context, int adType, int supportMacro, String placementId, String requestId,
                          final CallBackUtil.CallbackBidResponse callback) {
        // The context passed in, not the stored one, feeds the request builder.
        BidRequest request = new AdConstant().initBidRequest(context, adType, placementId, requestId, supportMacro);
        // With no server configured the url is null, and the failure reaches callback with
        // NETWORK_ERROR.
        CallBackUtil.post(CallBackUtil.url(this.context, "/ad"), "application/x-protobuf", request.toByteArray(),
                new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onResponse(byte[] body) {
                        BidResponse response;
                        try {
                            response = BidResponse.parseFrom(body);
                        } catch (Exception e) {
                            // A body that isn't a valid BidResponse is reported as a network error
                            // with the parser's message.
                            callback.onFailure(CallBackUtil.NETWORK_ERROR, "bad ad answer: " + e.getMessage());
                            return;
                        }
                        callback.onResponse(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // HTTP and network failures pass through with their own code.
                        callback.onFailure(code, msg);
                    }
                });
    }
}
