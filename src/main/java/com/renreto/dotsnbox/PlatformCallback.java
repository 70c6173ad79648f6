/*
 * Platform operations the shared game calls through DotsGame: ads, dialogs, progress, toasts,
 * store screens, analytics and JSON messaging. It extends the rating dialog's listener, so one
 * object also handles the rating dialog's events.
 */
package com.renreto.dotsnbox;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renreto.dotsnbox.dialog.Dialog;

public interface PlatformCallback extends Dialog.DialogListener {

    /**
     * Called by DotsGame.hideLoader; hideWaiting calls hideProgress instead.
     */
    public void hideLoader();

    public void hideBannerAd();

    public void showRestartDialog();

    public void showLogin();

    public void showBannerAd();

    /**
     * Receives the inverse of the sound setting, so true means sound is off.
     */
    public void setBannerVisible(boolean visible);

    public void showMenu();

    public void showAchievements();

    public void hideRateDialog();

    public Sprite getLogoSprite();

    public void showLeaderboard();

    public void exitApp();

    public void showPromo();

    public void showDialog(String title,String message);

    /**
     * Receives the JSON built by DotsGame's send methods.
     */
    public void sendJson(String json);

    public void hideProgress();

    public void showScores();

    public void showInterstitial();

    public void showToast(String text);

    public void showErrorDialog();

    /**
     * DotsGame reports false when no callback is set.
     */
    public boolean isNetworkReady();

    public void showProgress();

    public void sendSettingUi(String key, boolean value);

    public void sendTimedEventUi(int gameIndex, long count);

}
