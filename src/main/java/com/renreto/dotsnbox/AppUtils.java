/*
 * Static Android helpers used outside the game loop. They read the app version and the device
 * country, check connectivity and the thread, and open the store or an email chooser. They also
 * register a push token with a backend and keep the last accepted token in default shared
 * preferences. The stored token decides whether the next registration is an add or an update.
 */
package com.renreto.dotsnbox;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.renreto.dotsnbox.alarm.AlarmUtils;

import java.util.Locale;

public class AppUtils {

	public static String getAppVersion(Activity activity) {
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			return pInfo.versionName + '.' + pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.0.0.0";
	}

	public static String getCountryCode(Context context) {

		// first try to get country from SIM
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String countryIso = tm.getSimCountryIso();
			// Only a two-letter ISO code counts; for example "us" becomes "US".
			if (countryIso != null && countryIso.length() == 2) {
				return countryIso.toUpperCase(Locale.US);
			}

			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				// CDMA phones: fall back to the device locale
				return context.getResources().getConfiguration().locale.getCountry();
			} else { // if sim card is missing...get from network country
				countryIso = tm.getNetworkCountryIso();
				if (countryIso != null && countryIso.length() == 2) {
					return countryIso.toUpperCase(Locale.US);
				}
				return context.getResources().getConfiguration().locale.getCountry();
			}
		} catch (Exception e) {
			// Any exception, such as a missing telephony service, falls back to the locale's
			// country.
			return context.getResources().getConfiguration().locale.getCountry();
		}
	}

	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// Only a connected active network gives true; a network that is still connecting, or no
		// active network, gives false.
		if (activeNetworkInfo != null) { // connected to the internet
			if (activeNetworkInfo.isConnected()) {
				return true;
			} else if (activeNetworkInfo.isConnectedOrConnecting()) {
				// connecting
				return false;
			} else {
				return false;
			}
		} else {
			// not connected to the internet
			return false;
		}
	}

	public static boolean isOnMainThread() {
		// True only when the caller runs on the thread that owns the main looper.
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public static void openPlayStore(Activity activity, String pkgName) {
		try {
			// Tries the store app's market scheme first. If no app handles it, startActivity
			// throws ActivityNotFoundException and the web page of the same listing opens instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
		}
	}

	public static void registerToken(final Context context, final String token) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// No stored token means this device was never confirmed, so the request uses cmd=add.
		// Otherwise it uses cmd=update and sends both the stored token and the new one.
		String oldToken = prefs.getString("token", null);
		String url;
		if (oldToken == null) {
			url = "posttoken.php?cmd=add&pkg=" + context.getPackageName() + "&token=" + token + "&country=" + getCountryCode(context);
		} else {
			url = "posttoken.php?cmd=update&pkg=" + context.getPackageName() + "&token=" + oldToken + "&newtoken=" + token + "&country=" + getCountryCode(context);
		}
		final ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get("http://api.example/" + url);
		requestBuilder.setPriority(Priority.HIGH);

		requestBuilder.build().getAsString(new StringRequestListener() {

			@Override
			public void onResponse(final String response) {
				// The token is saved only on "success" or a duplicate-entry reply. After any other
				// reply, or an error, the stored value stays as it was, and the next call repeats
				// the same add or update.
				if ("success".equals(response) || response.contains("Duplicate entry")) {
					SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
					ed.putString("token", token);
					ed.commit();
				}
				System.out.println(response);
			}

			@Override
			public void onError(final ANError anError) {
			}
		});

	}

	public static void sendFeedbackEmail(Activity activity, String toEmail, String subject, String text) {

		Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", toEmail, null));

		// Intent.setType clears the data set in the constructor, so the recipient reaches the mail
		// app through EXTRA_EMAIL instead. Null subject or text is simply left out.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toEmail });
		if (subject != null)
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (text != null)
			emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(emailIntent, "Share Your Feedback"));
	}

	public static void launchMainActivity(Context context, Bundle bundle) {
		AlarmUtils.launchActivity(context, AndroidLauncher.class, bundle);
	}

}
