package com.elnorix.newguidedesign.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

/**
 * Static helpers the screens share: ad SDK start-up, network and installer checks, and the store,
 * share and message actions.
 */
public class AppHelper {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Starts both ad SDKs; callers run it before they load ads.
     */
    public static void initialize(Context context) {
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and null counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "GP" when the Play Store installed this app, else "OTHER".
     */
    public static String getInstallSource(Context context) {
        // The installer name can be null, for example when nothing recorded an installer. Calling
        // equals on the literal turns null into "OTHER" with no exception.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer) ? "GP" : "OTHER";
    }

    public static String getYear() {
        // The year comes from the device's default time zone and locale calendar.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        // A null title lets the system chooser show its own default title.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void rateApp(Activity activity) {
        openAppPage(activity, activity.getPackageName());
    }

    public static void openAppPage(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
    }

    /**
     * Shows the message in a dialog that Back closes only when dismissible; a button opens the
     * link when one is given.
     */
    public static void showMessage(Context context, String message, String link, boolean dismissible) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(dismissible);
        // With no link there is no button. If dismissible is also false, neither a button nor Back
        // can close the dialog.
        if (link != null) {
            builder.setPositiveButton("Open", (dialog, which) ->
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        }
        builder.show();
    }
}
