/*
 * Shows a native ad inside a confirm-style Android dialog and reports the user's yes or no choice
 * to a ChoiceListener. onCreate inflates the exit layout, has AdManager fill the NativeAdView with
 * the ad passed to the constructor, and wires the two image buttons. Both buttons dismiss the
 * dialog first and then notify the listener, and the back key counts as a No.
 */
package com.renreto.dotsnbox.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renreto.dotsnbox.AdManager;
import com.renreto.dotsnbox.R;

public class NativeAdDialog extends Dialog {
    private final NativeAd nativeAd;
    /**
     * May be null, in which case both buttons only dismiss the dialog.
     */
    private final ChoiceListener listener;


    public NativeAdDialog(Context context, NativeAd nativeAd, ChoiceListener listener) {
        super(context, R.style.MyDialog);
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    private void onNoClicked(View view) {
        dismiss();
        if (listener != null)
            listener.onNo();
    }

    private void onYesClicked(View view) {
        dismiss();
        if (listener != null)
            listener.onYes();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the no button, so the dialog is dismissed and onNo is
        // fired.
        onNoClicked(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog_layout);
        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Calibri.ttf"));
        NativeAdView adView = findViewById(R.id.unifiedAdView);
        AdManager.populateNativeAdView(nativeAd, adView);
        ImageView yes = findViewById(R.id.yes);
        ImageView no = findViewById(R.id.no);
        yes.setOnClickListener(this::onYesClicked);
        no.setOnClickListener(this::onNoClicked);
    }

    public interface ChoiceListener {
        void onNo();

        void onYes();
    }
}
