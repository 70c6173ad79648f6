/*
 * Binds one loaded native ad to the views inside a NativeAdView. It finds the headline, body,
 * call-to-action and icon views by id, copies the ad's assets into them, registers each view with
 * the ad view, and attaches the ad last. A null ad collapses the whole view instead, so callers
 * can pass the result of a load that produced nothing.
 */
package com.renreto.dotsnbox;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills the native ad layout of exit_dialog_layout with a loaded ad.
 */
public class AdManager {

    /**
     * Puts the ad's headline, body, call to action and icon into their views and registers them
     * with the ad view. With no ad the view is hidden.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        if (nativeAd == null) {
            adView.setVisibility(android.view.View.GONE);
            return;
        }
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_icon);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // An ad without an icon leaves the icon view's current image in place, but the view is
        // still registered below.
        if (nativeAd.getIcon() != null)
            icon.setImageDrawable(nativeAd.getIcon());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setNativeAd(nativeAd);
    }
}
