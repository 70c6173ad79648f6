package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for a loaded native ad: the assets the ad view shows. The ad service is not rebuilt.
 */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Drawable icon;

    /**
     * Built directly here; the SDK's NativeAd is abstract and comes only from its loader.
     */
    public NativeAd(String headline, String body, String callToAction, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Drawable getIcon() {
        return icon;
    }
}
