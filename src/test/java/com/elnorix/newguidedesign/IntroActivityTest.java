/*
 * Tests IntroActivity: the shared home screen checks, the progress HUD, the update offer and the
 * ads shown when trending apps are off. update() stores the update config, builds the intro and
 * keeps its dialog in a field for the test to click. The direct download tests fetch from the
 * loopback server started by Screens.serve, or from a port with no server. They then poll with
 * real sleeps between looper idles until the screen finishes or a toast appears.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.elnorix.newguidedesign.ui.IntroActivity;
import com.mytikvpn.vpntokt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private static Activity intro() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    @Test
    public void startOpensTheSlidesOrTheFirstContentPage() {
        HomeScreens.checkSlidesOrFirstPage(IntroActivity.class, R.id.start_btn);
    }

    @Test
    public void rateAndShare() {
        Activity screen = intro();
        HomeScreens.checkRate(screen);
        HomeScreens.checkShare(screen);
    }

    @Test
    public void trendingApps() throws Exception {
        HomeScreens.checkTrending(IntroActivity.class);
    }

    @Test
    public void theProgressHudIsDismissedAfterTwoSeconds() throws Exception {
        // Right after setup the HUD is expected to be the latest dialog and showing.
        Activity screen = intro();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // A real sleep of 300 ms past two seconds, then an idle to run anything posted in the
        // meantime.
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hud.isShowing());
    }

    /**
     * Set by update() and used by each update test to press the dialog's buttons.
     */
    private AlertDialog dialog;

    /** Opens the intro with an update on offer and returns it; the update dialog is in dialog. */
    private Activity update(String packageName, String directLink, String forceUpdate) {
        // updatePACKAGENAME holds a package name for the store path, or the download URL when
        // updateDIRECTLINK is "true".
        Screens.store("update_active", "true", "updateTITLE", "Version 2", "updateMSG", "Faster pages",
                "updatePACKAGENAME", packageName, "updateDIRECTLINK", directLink, "force_update", forceUpdate);
        Activity screen = intro();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is expected to show a fixed heading, then the stored title and message, then
        // its two buttons.
        assertEquals("[Install Update, Version 2, Faster pages, Cancel, Download now]",
                Screens.texts(dialog.getWindow().getDecorView()).toString());
        return screen;
    }

    @Test
    public void updateOpensThePlayStorePageAndForceUpdateFinishes() {
        Activity screen = update("com.example.next", "false", "true");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The intent is pinned to the Play Store app, and force_update "true" makes the intro
        // finish after opening it.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(HomeScreens.STORE_PAGE + "com.example.next", store.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void directUpdateDownloadsTheFileWhenStorageIsGranted() throws Exception {
        // The local server answers every path with these bytes, and its port is published in the
        // local.port property.
        Screens.serve(200, "apk bytes".getBytes(StandardCharsets.UTF_8));
        String url = "http://127.0.0.1:" + System.getProperty("local.port") + "/app.apk";
        // Granting storage first lets the click start the download without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = update(url, "true", "false");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to about five seconds of real time for the intro to finish once the download is
        // done.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog may no longer be the latest one, so all shown dialogs are searched
        // for the 100% text.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(shown -> Screens.texts(shown.getWindow().getDecorView()).contains("Downloading : 100%")));
        // The saved name is expected to carry today's date in dd-MM-yyyy form, in a Guide folder
        // on external storage.
        String name = "Guide- Player-" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + ".apk";
        File file = new File(Environment.getExternalStorageDirectory(), "Guide/" + name);
        assertEquals("apk bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        // The last dialog is expected to show where the file was saved.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(file.getPath()));
    }

    @Test
    public void directUpdateAsksForStorageOrReportsAFailedDownloadThatForceUpdateLeavesOpen() throws Exception {
        // Port 1 on the loopback address is expected to have no server, so the later download
        // fails.
        Activity screen = update("http://127.0.0.1:1/missing.apk", "true", "false");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without storage permission, the click must ask for both storage permissions instead of
        // downloading.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // force_update is stored after the intro is built, and the failed download must still
        // leave the screen open.
        Screens.store("force_update", "true");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until any toast appears, up to about five seconds.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void adsLoadByNetworkWhenTrendingAppsAreOff() {
        // Trending apps are switched off so the ad container is used for ads.
        Screens.store("trending_apps_enable", "false", "admob_only", "true", "admob_banner_intro_last_rect_enable", "true");
        ViewGroup ads = intro().findViewById(R.id.adContainer);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Reloading the AdMob banner must keep it as the container's only child.
        Screens.refreshAdmob(ads);
        assertEquals(1, ads.getChildCount());

        // In Facebook-only mode the container gets a Facebook AdView, and the native placement id
        // shows up as advertiser text in the native slot.
        Screens.store("admob_only", "false", "fb_only", "true", "fb_native_enable", "true", "fb_rect__intro_last_enable", "true",
                "FACEBOOK_ADS_NATIVE_PLACEMENT_ID", "native-1");
        Activity screen = intro();
        assertTrue(((ViewGroup) screen.findViewById(R.id.adContainer)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(Screens.texts(screen.findViewById(R.id.native_ad_container)).contains("Advertiser native-1"));
    }
}
