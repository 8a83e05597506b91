package com.kwad.sdk.api;

/**
 * Stand-in: one image of a Kuaishou ad.
 */
public class KsImage {
    private final String url;

    KsImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
