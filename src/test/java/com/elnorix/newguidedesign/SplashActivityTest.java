/*
 * Runs SplashActivity under Robolectric against a config response served by Screens. It then
 * checks which entries land in the "status_app" preferences, and that the splash starts
 * IntroActivity and finishes. Preferences persist across the fetch calls of one test, so the
 * ShowAllAds test relies on each fetch overwriting the flag. The offline test removes the active
 * network instead, then checks that a stored entry survives and that the progress view fades.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.elnorix.newguidedesign.ui.IntroActivity;
import com.elnorix.newguidedesign.ui.SplashActivity;
import com.mytikvpn.vpntokt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same file the splash writes, held across calls so each assertion reads what the latest
     * run stored.
     */
    private final SharedPreferences stored = app.getSharedPreferences("status_app", Context.MODE_PRIVATE);

    /** Serves the body, runs the splash until it moves on, and checks that it opened the intro. */
    private void fetch(int status, String body) throws Exception {
        Screens.serve(status, body.getBytes(StandardCharsets.UTF_8));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everyTopLevelValueIsStoredAsText() throws Exception {
        // Objects and arrays are kept as their JSON text and the number 5 as "5", so every value
        // reads back with getString.
        fetch(200, "{\"nested\":{\"a\":1},\"list\":[1,2],\"count\":5,\"title\":\"Hello\"}");
        assertEquals("{\"a\":1}", stored.getString("nested", null));
        assertEquals("[1,2]", stored.getString("list", null));
        assertEquals("5", stored.getString("count", null));
        assertEquals("Hello", stored.getString("title", null));
    }

    @Test
    public void showAllAdsIsOffOnlyForGpOnlyTrafficFromAnotherInstaller() throws Exception {
        fetch(200, "{}");
        assertTrue(stored.getBoolean("ShowAllAds", false));
        // GPOnlyTraffic "true" while the installer is not com.android.vending turns the flag off,
        // overwriting the true stored by the first fetch.
        fetch(200, "{\"GPOnlyTraffic\":\"true\"}");
        assertFalse(stored.getBoolean("ShowAllAds", true));
        // With the installer set to com.android.vending, the same config leaves the flag on.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        fetch(200, "{\"GPOnlyTraffic\":\"true\"}");
        assertTrue(stored.getBoolean("ShowAllAds", false));
    }

    @Test
    public void aBodyThatIsNotJsonOrA404StoresNothingAndStillOpensTheIntro() throws Exception {
        fetch(200, "<html>not json</html>");
        fetch(404, "{\"title\":\"Hello\"}");
        // After a body that fails to parse and a 404, only one key is left, which the message
        // names as the ads flag.
        assertEquals("only the ads flag", 1, stored.getAll().size());
    }

    @Test
    public void withoutANetworkTheIntroOpensWithTheStoredConfigAndTheProgressFadesAfterTenSeconds() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        stored.edit().putString("title", "Stored").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        View progress = splash.findViewById(R.id.lyt_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // At 9 s the progress view is still opaque and by 11 s its alpha is 0, so the fade ends
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1f, progress.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, progress.getAlpha(), 0f);
        // Two keys: the title put before the launch, unchanged, and ShowAllAds, which is set even
        // without a fetch.
        assertEquals(2, stored.getAll().size());
        assertEquals("Stored", stored.getString("title", null));
        assertTrue(stored.getBoolean("ShowAllAds", false));
    }
}
