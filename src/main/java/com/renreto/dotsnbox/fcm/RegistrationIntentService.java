/*
 * Fetches the device's FCM token in a background IntentService, registers it through AppUtils and
 * subscribes the device to three fixed topics. onHandleIntent only starts the asynchronous token
 * request. Sending and subscribing happen later in its completion callback, and only when the task
 * succeeds.
 */
package com.renreto.dotsnbox.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renreto.dotsnbox.AppUtils;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global", "national", "international"};
    /**
     * Static, so all instances share the last token received.
     */
    private static String token;
    private SharedPreferences prefs;

    public RegistrationIntentService() {
        super(TAG);
    }

    private void sendTokenToServer(String token) {
        System.out.println(token);
        AppUtils.registerToken(getApplicationContext(), token);
    }

    private void subscribeToTopics() {
        // subscribeToTopic logs each topic's result separately.
        for (String s : TOPICS)
            if (s != null) {
                RegistrationIntentService.subscribeToTopic(s);
            }
    }

    public static void subscribeToTopic(final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String msg = "Subscribed to " + topic;
                if (!task.isSuccessful()) {
                    msg = "Unable to subscribe to " + topic;
                }
                Log.d(TAG, msg);
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Loaded lazily; the preferences are written only in the failure branch below.
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed task is logged, and then nothing is sent or subscribed.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    RegistrationIntentService.token = task.getResult();

                    sendTokenToServer(token);
                    // Subscribe to topic channels
                    subscribeToTopics();

                    Log.i(TAG, "GCM Registration Token: " + token);
                }
            });
        } catch (Exception e) {
            // The catch only covers exceptions thrown while starting the request, not failures
            // reported later to the callback. In that case it records that the token was not sent.
            Log.d(TAG, "Failed to complete token refresh", e);
            prefs.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
    }
}
