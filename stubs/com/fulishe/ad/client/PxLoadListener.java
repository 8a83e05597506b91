package com.fulishe.ad.client;

import java.util.List;

/**
 * Stand-in: what a Px load answers, an error or the ads.
 */
public interface PxLoadListener {
    void a(PxError error);

    void a(List<PxNativeInfo> ads);
}
