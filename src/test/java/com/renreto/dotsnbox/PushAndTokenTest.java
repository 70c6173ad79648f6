/*
 * Each test starts a fresh token server on a free port and routes the app's HTTP through it as a
 * proxy, so the registration requests the messaging service makes land there and are recorded as
 * queries. Token tests call onNewToken, then wait for the request thread and the main looper,
 * where the reply is handled and the token saved. Push tests hand the service a one-entry data
 * message and read the dialog, web view or started activity it leads to.
 */
package com.renreto.dotsnbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.renreto.dotsnbox.fcm.MyFirebaseMessagingService;
import com.renreto.dotsnbox.fcm.RegistrationIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.TokenServer;

/** Push messages and token registration under Robolectric, against the token server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushAndTokenTest {
    private static final String PKG = "com.renreto.dotsnbox";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private TokenServer server;
    private MyFirebaseMessagingService messaging;

    @Before
    public void setUp() throws Exception {
        server = new TokenServer(0);
        // Plain HTTP requests go to this proxy whatever their host, so the server sees every
        // registration request.
        proxyTo(server.getPort());
        messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        server.close();
        // Cleared so the proxy does not carry over into later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper, where the HTTP replies arrive, until done or 10 s have passed. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 10 s, and the caller's asserts then fail instead.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
        }
    }

    /** Registers a token and waits until its request has ended and its reply has been handled. */
    private void register(String token) throws InterruptedException {
        messaging.onNewToken(token);
        // The request runs on a thread named http-get; each such thread is joined for up to 15 s.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("http-get"))
                t.join(15000);
        // The reply is handled on the main looper, so the looper is run once the request has
        // ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        return server.getQueries().get(server.getQueries().size() - 1);
    }

    @Test
    public void newTokenIsAddedAndSaved() throws Exception {
        register("T1");
        // The query carries the package, the new token and the country code, US here.
        assertEquals("cmd=add&pkg=" + PKG + "&token=T1&country=US", last());
        assertEquals("T1", prefs.getString("token", null));
    }

    @Test
    public void secondRegistrationSendsUpdate() throws Exception {
        register("T1");
        register("T2");
        // A saved token turns the next registration into an update that names both the old and the
        // new token.
        assertEquals("cmd=update&pkg=" + PKG + "&token=T1&newtoken=T2&country=US", last());
        assertEquals("T2", prefs.getString("token", null));
        assertEquals(Collections.singleton("T2"), server.getTokens());
    }

    @Test
    public void duplicateEntryIsSaved() throws Exception {
        register("T1");
        // With the saved token wiped, the same token goes out as a fresh add, though the server
        // already holds it.
        prefs.edit().clear().commit();
        register("T1");
        assertEquals("cmd=add&pkg=" + PKG + "&token=T1&country=US", server.getQueries().get(1));
        // The reply to that repeated add still leads to the token being saved.
        assertEquals("T1", prefs.getString("token", null));
    }

    @Test
    public void otherReplySavesNothing() throws Exception {
        register("");
        // One request is made for the empty token, and its reply leads to nothing being saved.
        assertEquals(1, server.getQueries().size());
        assertNull(prefs.getString("token", null));
    }

    @Test
    public void errorSavesNothing() throws Exception {
        // The socket is closed before use, so nothing listens on that port and the request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxyTo(closed.getLocalPort());
        }
        register("T1");
        assertNull(prefs.getString("token", null));
    }

    @Test
    public void registrationServiceRegistersTheTokenAndSubscribes() throws Exception {
        Robolectric.buildService(RegistrationIntentService.class, new Intent()).create().startCommand(0, 1);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Waits until the saved token is the one the messaging instance gives.
        await(() -> token.equals(prefs.getString("token", null)));
        assertEquals(Collections.singleton(token), server.getTokens());
        assertEquals(token, prefs.getString("token", null));
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("global", "national", "international")));
    }

    private AlertDialog push(String key, String value) {
        messaging.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap(key, value), null));
        // The main looper is run so that anything the message posted there has happened before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static final String DETAILS = "https://play.google.com/store/apps/details?id=com.example.game";

    @Test
    public void adsMessageShowsItsHtmlAndAStoreLinkOpensTheMarket() {
        String html = "<a href='" + DETAILS + "'>Play</a>";
        AlertDialog dialog = push("ads", html);
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        WebView view = (WebView) shadowOf(dialog).getView();
        assertEquals(html, shadowOf(view).getLastLoadDataWithBaseURL().data);
        // true means the view does not load the link itself; instead the market opens with the
        // same app id and the dialog closes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, DETAILS));
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(app).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeLinkFallsBackToTheWebPage() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DETAILS)), browser);
        // As in the launcher test, only the web address resolves, so the market intent fails and
        // the web page opens.
        shadowOf(app).checkActivities(true);
        WebView view = (WebView) shadowOf(push("ads", "<p>ad</p>")).getView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, DETAILS);
        assertEquals(Uri.parse(DETAILS), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void adsUrlMessageLoadsTheUrlAndOtherLinksStayInTheView() {
        WebView view = (WebView) shadowOf(push("adsUrl", "https://ads.example/promo.html")).getView();
        assertEquals("https://ads.example/promo.html", shadowOf(view).getLastLoadedUrl());
        // Links that are not store links load in the same view and start no activity.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://ads.example/next.html");
        assertEquals("https://ads.example/next.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherDataStartsTheGameWithItAsExtras() {
        messaging.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("level", "7"), null));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), start.getComponent().getClassName());
        assertEquals("7", start.getStringExtra("level"));
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP brings an
        // existing launcher back to the top of its task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());
    }

    private String country(String sim, int phoneType, String network) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(sim);
        shadowOf(tm).setPhoneType(phoneType);
        shadowOf(tm).setNetworkCountryIso(network);
        return AppUtils.getCountryCode(app);
    }

    /**
     * Example: an empty SIM country with a CDMA phone gives JP from the ja-rJP locale and ignores
     * the network's de; the same with GSM gives DE; with no network country either, the locale's
     * JP again. A set SIM country always wins and comes back in upper case.
     */
    @Test
    @Config(qualifiers = "ja-rJP")
    public void countryComesFromSimThenCdmaLocaleThenNetworkThenLocale() {
        assertEquals("FR", country("fr", TelephonyManager.PHONE_TYPE_GSM, "de"));
        assertEquals("JP", country("", TelephonyManager.PHONE_TYPE_CDMA, "de"));
        assertEquals("DE", country("", TelephonyManager.PHONE_TYPE_GSM, "de"));
        assertEquals("JP", country("", TelephonyManager.PHONE_TYPE_GSM, ""));
    }
}
