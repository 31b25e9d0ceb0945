package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elnorix.newguidedesign.ui.IntroActivity;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.mytikvpn.vpntokt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Year;

/**
 * Starts the app under Robolectric as a launcher would: stubs/config.json is served on 127.0.0.1,
 * the LAUNCHER activity comes from the manifest, and the texts of each screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsThisYearThenOpensIntroWithTheStoredConfig() throws Exception {
        // The path is relative to the working directory the tests run in.
        Screens.serve(200, Files.readAllBytes(Paths.get("stubs/config.json")));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up from the launch intent rather than named, so the test follows
        // whatever activity the manifest marks as LAUNCHER.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Splash: " + Screens.texts(splash.getWindow().getDecorView()));
        String copyright = ((TextView) splash.findViewById(R.id.copyrightText)).getText().toString();
        assertTrue(copyright, copyright.contains(String.valueOf(Year.now().getValue())));

        Intent next = Screens.nextStarted(splash);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", new PrefsHelper(app).getString("no_of_slides"));
        // The intro is built from the very intent the splash started, so its extras reach it.
        Activity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        System.out.println("Intro: " + Screens.texts(intro.getWindow().getDecorView()));
    }
}
