/*
 * Runs the shared home screen checks on LastActivity with its home button, then checks which
 * network fills the ad container and the native slot.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.elnorix.newguidedesign.ui.LastActivity;
import com.mytikvpn.vpntokt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastActivityTest {
    private static Activity last() {
        return Robolectric.buildActivity(LastActivity.class).setup().get();
    }

    @Test
    public void homeOpensTheSlidesOrTheFirstContentPage() {
        HomeScreens.checkSlidesOrFirstPage(LastActivity.class, R.id.home_btn);
    }

    @Test
    public void rateAndShare() {
        Activity screen = last();
        HomeScreens.checkRate(screen);
        HomeScreens.checkShare(screen);
    }

    @Test
    public void trendingApps() throws Exception {
        HomeScreens.checkTrending(LastActivity.class);
    }

    @Test
    public void adsByNetworkAndBothFacebookAdsWhenNoneIsChosen() {
        // Both networks' flags are on together, so only admob_only and fb_only decide what loads.
        Screens.store("trending_apps_enable", "false", "admob_only", "true", "admob_banner_intro_last_rect_enable", "true",
                "fb_rect__intro_last_enable", "true", "fb_native_enable", "true", "FACEBOOK_ADS_NATIVE_PLACEMENT_ID", "native-1");
        ViewGroup ads = last().findViewById(R.id.adContainer);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        Screens.refreshAdmob(ads);
        assertEquals(1, ads.getChildCount());

        // With fb_only, the container gets only the Facebook rect, and the native slot stays empty
        // even though fb_native_enable is "true".
        Screens.store("admob_only", "false", "fb_only", "true");
        Activity screen = last();
        ads = screen.findViewById(R.id.adContainer);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_ad_container)).getChildCount());

        // With neither flag set, the test expects both the Facebook rect and the Facebook native
        // ad.
        Screens.store("fb_only", "false");
        screen = last();
        assertTrue(((ViewGroup) screen.findViewById(R.id.adContainer)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(Screens.texts(screen.findViewById(R.id.native_ad_container)).contains("Advertiser native-1"));
    }
}
