/*
 * Hosts the game on Android and answers its platform requests. onCreate builds DotsGame with this
 * activity as its callback, starts it, and then starts the registration service. Calls that touch
 * Android views run on the UI thread through runOnUiThread. Results meant for the game go back to
 * the render thread through Gdx.app.postRunnable. The online client and the progress dialog are
 * created on first use and kept in fields, so later calls reuse them.
 */
package com.renreto.dotsnbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renreto.dotsnbox.ads.NativeAdDialog;
import com.renreto.dotsnbox.fcm.RegistrationIntentService;
import com.renreto.dotsnbox.menu.GameScreen;

import standin.AdsService;
import standin.BillingService;
import standin.GamesService;
import standin.OnlineRelay;

/**
 * The Android activity: runs DotsGame with itself as the platform callback. Ads, the games service,
 * billing and the online game service are the plain stand-ins in stubs/standin.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformCallback {

    /** System properties naming the online game service; they default to this machine. */
    public static final String ONLINE_HOST = "dotsnbox.online.host", ONLINE_PORT = "dotsnbox.online.port";

    DotsGame game;
    final AdsService ads = new AdsService();
    final GamesService gamesService = new GamesService();
    final BillingService billing = new BillingService();
    private OnlineRelay.Client online;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        game = new DotsGame(this);
        // The version is set before initialize hands the game to the backend, so it is already in
        // place when the game starts.
        game.setVersion(AppUtils.getAppVersion(this));
        initialize(game, config);
        startService(new Intent(this, RegistrationIntentService.class));
    }

    @Override
    public void hideLoader() {
        hideProgress();
    }

    @Override
    public void hideBannerAd() {
        ads.setBannerVisible(false);
    }

    @Override
    public void showRestartDialog() {
        // The dialog is built on the UI thread, while the board is cleared on the render thread.
        // Nothing is cleared when no board exists yet.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle("Restart")
                .setMessage("Do you want to restart the game?")
                .setPositiveButton("Yes", (dialog, which) -> Gdx.app.postRunnable(() -> {
                    if (GameScreen.board != null)
                        GameScreen.board.clearLines();
                }))
                .setNegativeButton("No", null)
                .show());
    }

    @Override
    public void showLogin() {
        gamesService.signIn();
    }

    @Override
    public void showBannerAd() {
        ads.setBannerVisible(true);
    }

    @Override
    public void setBannerVisible(boolean visible) {
        ads.setBannerVisible(visible);
    }

    @Override
    public void showMenu() {
        gamesService.request("menu");
    }

    @Override
    public void showAchievements() {
        gamesService.request("achievements");
    }

    /** The no-ads purchase: the billing stand-in answers unpaid, so ads stay. */
    @Override
    public void hideRateDialog() {
        // Starts the remove_ads purchase. A true result sets the ads-removed flag on the game's
        // render thread; any other result shows a toast.
        if (billing.purchase("remove_ads"))
            Gdx.app.postRunnable(() -> game.setAdsRemoved(true));
        else
            showToast("Purchase not completed");
    }

    @Override
    public Sprite getLogoSprite() {
        return ads.getLogoSprite();
    }

    @Override
    public void showLeaderboard() {
        gamesService.request("leaderboard");
    }

    @Override
    public void exitApp() {
        // The ad is loaded when exit is requested and handed to the dialog. onNo does nothing, so
        // the activity keeps running, while onYes finishes the activity.
        runOnUiThread(() -> new NativeAdDialog(this, ads.loadNativeAd(), new NativeAdDialog.ChoiceListener() {
            @Override
            public void onNo() {
            }

            @Override
            public void onYes() {
                finish();
            }
        }).show());
    }

    @Override
    public void showPromo() {
        gamesService.request("promo");
    }

    @Override
    public void showDialog(final String title, final String message) {
        // Title and message are logged as an analytics event rather than displayed.
        AnalyticsLogger.logEvent(title, message);
    }

    @Override
    public void sendJson(String json) {
        if (online == null) {
            String host = System.getProperty(ONLINE_HOST, "127.0.0.1");
            int port = Integer.getInteger(ONLINE_PORT, OnlineRelay.DEFAULT_PORT);
            online = new OnlineRelay.Client(host, port, message -> Gdx.app.postRunnable(() -> game.receiveMessage(message)));
        }
        online.send(json);
    }

    @Override
    public void hideProgress() {
        // Dismissal runs on the UI thread and clears the field, so the next showProgress creates a
        // new dialog.
        runOnUiThread(() -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = null;
        });
    }

    @Override
    public void showScores() {
        gamesService.request("scores");
    }

    @Override
    public void showInterstitial() {
        ads.showInterstitial();
    }

    @Override
    public void showToast(final String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void showErrorDialog() {
        runOnUiThread(() -> new AlertDialog.Builder(this).setTitle("Error")
                .setMessage("Something went wrong. Please check your connection and try again.")
                .setPositiveButton("OK", null).show());
    }

    @Override
    public boolean isNetworkReady() {
        return AppUtils.isNetworkAvailable(this);
    }

    @Override
    public void showProgress() {
        runOnUiThread(() -> {
            // Only one dialog exists at a time, so repeat calls while it is showing do nothing.
            // The dialog is cancelable, and its cancel listener clears the field so a later call
            // shows a fresh one.
            if (progressDialog == null)
                progressDialog = ProgressDialog.show(this, null, "Please wait...", true, true, dialog -> progressDialog = null);
        });
    }

    @Override
    public void sendSettingUi(String key, boolean value) {
        AnalyticsLogger.logEvent(key, String.valueOf(value));
    }

    @Override
    public void sendTimedEventUi(int gameIndex, long count) {
        // The event name is level_ plus the game index. For example, index 2 with count 15 logs
        // level_2 with the value 15.
        AnalyticsLogger.logEvent("level_" + gameIndex, String.valueOf(count));
    }

    @Override
    public void onFeedback(String email, String title, String message) {
        AppUtils.sendFeedbackEmail(this, email, title, message);
    }

    @Override
    public void onConfirmed(String key) {
        // Reached when a rating is confirmed; the dialog key is passed straight on as the store
        // target.
        AppUtils.openPlayStore(this, key);
    }
}
