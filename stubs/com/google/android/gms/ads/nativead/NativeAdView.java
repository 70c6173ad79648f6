package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the native ad container view: it holds the asset views and the ad shown in them.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }


    public void setBodyView(View view) { bodyView = view; }


    public void setCallToActionView(View view) { callToActionView = view; }


    public void setIconView(View view) { iconView = view; }


    /**
     * Only stored here; the SDK's setNativeAd also registers the asset views for clicks and
     * impressions.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }

    public NativeAd getNativeAd() { return nativeAd; }
}
