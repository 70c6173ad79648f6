/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is passed to
 * AppUtils.registerToken, and each data message is copied into a Bundle and then either shown as a
 * web-view ad dialog or handed to AppUtils.launchMainActivity. An "ads" key carries HTML markup
 * and an "adsUrl" key carries a page address; "ads" wins when both are present. The ad dialog is
 * built on the main looper and shown as an overlay window because it belongs to the application
 * context, and it turns store links into store intents. Notification payloads are only logged.
 */
package com.renreto.dotsnbox.fcm;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renreto.dotsnbox.AppUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        AppUtils.registerToken(getApplicationContext(), token);
    }

    /**
     * Copies every string pair so the payload can be logged and passed on as extras. An empty map
     * yields an empty Bundle.
     */
    private Bundle toBundle(Map<String, String> data) {
        Bundle b = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        return b;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Log data to Log Cat
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //check if message contains a data payload
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Bundle b = toBundle(remoteMessage.getData());
            Log.d(TAG, "Message data payload: " + b);
            if (b.containsKey("ads")) {
                showAd(b.getString("ads"), true);
            } else if (b.containsKey("adsUrl")) {
                showAd(b.getString("adsUrl"), false);
            } else AppUtils.launchMainActivity(this, b);
        }

        //check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    private void showAd(String message, boolean isHtml) {
        System.out.println("showing ads : " + message);
        // Firebase calls onMessageReceived off the main thread, while WebView and dialogs must be
        // created on the UI thread, so the work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView wv = new WebView(MyFirebaseMessagingService.this.getApplicationContext());
                // The dialog is built from the application context rather than an activity, which
                // is why its window type is set below before show.
                AlertDialog alert = new AlertDialog.Builder(MyFirebaseMessagingService.this.getApplicationContext())
                        .setView(wv).create();
                WebSettings webViewSettings = wv.getSettings();
                webViewSettings.setJavaScriptEnabled(true);
                webViewSettings.setLoadWithOverviewMode(true);
                webViewSettings.setUseWideViewPort(true);
                webViewSettings
                        .setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en)"
                                + " AppleWebKit/420+ (KHTML, like Gecko)" + " Version/3.0 "
                                + "Mobile/1A543a Safari/419.3");
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i(TAG, "Finished loading URL: " + url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                        Log.e(TAG, "Error: " + description);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.i(TAG, "Processing webview url click...");
                        if (url.contains("details?id=")) {
                            url = url.substring(url.indexOf("details?id="));
                            try {
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + url));
                                // Starting an activity from a service context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                alert.dismiss();
                            } catch (ActivityNotFoundException anfe) {
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + url));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                alert.dismiss();
                            }
                        } else
                            view.loadUrl(url);
                        // Returning true tells the WebView the app has handled the URL. Other
                        // links were already loaded in the same view by the else branch.
                        return true;
                    }
                });
                // isHtml chooses between loading message as an address and rendering it as inline
                // HTML with no base URL.
                if (!isHtml)
                    wv.loadUrl(message);
                else
                    wv.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
                wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // From Android 8 an app's window over other apps must be TYPE_APPLICATION_OVERLAY.
                alert.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alert.show();
            }
        });
    }
}
