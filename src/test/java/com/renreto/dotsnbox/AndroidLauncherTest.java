/*
 * Each test starts a fresh AndroidLauncher through its full activity setup, calls one of its
 * platform methods, and checks the outcome through Robolectric shadows: started services and
 * activities, the latest toast or dialog, network state and logged analytics events. Dialog checks
 * read the latest dialog the shadows recorded, so the call under test must be the one that shows
 * it.
 */
package com.renreto.dotsnbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.flurry.android.FlurryAgent;
import com.renreto.dotsnbox.ads.NativeAdDialog;
import com.renreto.dotsnbox.fcm.RegistrationIntentService;
import com.renreto.dotsnbox.o.AssetFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** AndroidLauncher from its start under Robolectric, and each platform job it does for the game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    static {
        // Set before any launcher is built, so the game can start under Robolectric without
        // loading native libraries.
        GdxNativesLoader.disableNativesLoading = true;
    }

    private AndroidLauncher launcher;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so the launcher has made its
        // game before each test runs.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void startRunsTheGameAndRegistersForPush() {
        assertSame(launcher.game, Gdx.app.getApplicationListener());
        assertEquals("1.0.1", launcher.game.version);
        // Starting the launcher also starts the registration service, and it is the first service
        // started.
        assertEquals(new ComponentName(launcher, RegistrationIntentService.class),
                shadowOf(launcher).getNextStartedService().getComponent());
        Intent main = launcher.getPackageManager().getLaunchIntentForPackage(launcher.getPackageName());
        // The package's launch intent must lead to this activity.
        assertEquals(AndroidLauncher.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void assetsInAFolderAreCopiedToLocalStorage() {
        FileHandle copy = AssetFiles.resolveAsset("sound/chalk.mp3");
        // The copy in local storage must hold exactly the bytes of the asset it came from.
        assertArrayEquals(Gdx.files.internal("sound/chalk.mp3").readBytes(), copy.readBytes());
    }

    @Test
    public void showToastShowsAToast() {
        launcher.showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsShowTheirText() {
        launcher.showErrorDialog();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(error).getTitle());
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Something went wrong"));
        launcher.showRestartDialog();
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Restart", shadowOf(restart).getTitle());
        assertEquals("Do you want to restart the game?", shadowOf(restart).getMessage());
    }

    @Test
    public void progressGoesOnBackAndShowsAgainUntilTheLoaderHides() {
        launcher.showProgress();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The main looper is run so that any dismissal posted by the back press has happened
        // before the check.
        progress.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        launcher.showProgress();
        Dialog again = ShadowDialog.getLatestDialog();
        // A later showProgress builds a new dialog rather than showing the dismissed one again.
        assertNotSame(progress, again);
        assertTrue(again.isShowing());
        launcher.hideLoader();
        // hideLoader hides it at once, with no looper run needed.
        assertFalse(again.isShowing());
    }

    private NativeAdDialog exitDialog() {
        // The latest dialog is cast, so exitApp must leave a NativeAdDialog as the last dialog
        // shown.
        launcher.exitApp();
        return (NativeAdDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitShowsTheNativeAdAndYesFinishes() {
        NativeAdDialog dialog = exitDialog();
        assertEquals("Dots & Boxes", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) dialog.findViewById(R.id.ad_call_to_action)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void exitNoStays() {
        NativeAdDialog dialog = exitDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(launcher.isFinishing());
    }

    private boolean networkReady(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null state means no active network at all; otherwise an available Wi-Fi network in
        // that state is installed before the launcher is asked.
        shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        return launcher.isNetworkReady();
    }

    @Test
    public void networkReadyWhenConnected() {
        assertTrue(networkReady(NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkNotReadyWhileConnecting() {
        // Only a connected network counts; one still connecting does not.
        assertFalse(networkReady(NetworkInfo.State.CONNECTING));
    }

    @Test
    public void networkNotReadyWithoutNetwork() {
        assertFalse(networkReady(null));
    }

    @Test
    public void settingsTimedEventsAndAlertsAreLoggedWithoutADialog() {
        launcher.sendSettingUi("sound", true);
        launcher.sendTimedEventUi(3, 42);
        launcher.game.showAlert("STARTING_GAME_WITH_GRID_SIZE", "5*4");
        // Events are recorded as name{key=value}: sendTimedEventUi(3, 42) is logged under level_3
        // with 42, and the alert's title serves as both its name and its key.
        assertTrue(FlurryAgent.getEvents().containsAll(Arrays.asList("sound{sound=true}", "level_3{level_3=42}",
                "STARTING_GAME_WITH_GRID_SIZE{STARTING_GAME_WITH_GRID_SIZE=5*4}")));
        // Settings, timed events and alerts go to analytics only; none of them opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingConfirmedOpensThePlayStore() {
        launcher.onConfirmed("com.renreto.dotsnbox");
        // A confirmed rating opens the market link for the given package id.
        assertEquals(Uri.parse("market://details?id=com.renreto.dotsnbox"), shadowOf(launcher).getNextStartedActivity().getData());
    }

    @Test
    public void playStoreFallsBackToTheWebPage() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.renreto.dotsnbox");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address is given an activity that resolves it.
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, starting the market intent fails for lack of a handler, so the
        // launcher falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launcher.onConfirmed("com.renreto.dotsnbox");
        assertEquals(web, shadowOf(launcher).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackOpensTheMailChooser() {
        launcher.onFeedback("help@example.com", "Feedback Dots & Boxes", "");
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as its extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The rfc822 type limits the choice to apps that handle mail messages.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback Dots & Boxes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsPurchaseAnswersUnpaid() {
        launcher.hideRateDialog();
        // The call answers with a toast that the purchase was not completed.
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
    }
}
