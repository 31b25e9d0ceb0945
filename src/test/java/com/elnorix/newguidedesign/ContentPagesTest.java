/*
 * Drives both content page activities under Robolectric to check that pages alternate between the
 * two classes, show their stored title and HTML body, lead on to the last screen, and fill their
 * ad slots by network. Each test stores its config through Screens.store before it opens a page,
 * since the page reads it while it is set up. ads() folds the rect, banner and native slots plus
 * the latest dialog into one string, so one assertEquals covers a whole page. Every open resets
 * ShadowDialog, so the interstitial that ads() reports belongs to the page just opened.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.ui.views.ContentView2Activity;
import com.elnorix.newguidedesign.ui.views.ContentViewActivity;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.mytikvpn.vpntokt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {
    /**
     * Page i of the sequence is expected to be PAGES.get(i % 2): indexes 0 and 2 use
     * ContentViewActivity and index 1 uses ContentView2Activity.
     */
    private static final List<Class<? extends Activity>> PAGES = List.of(ContentViewActivity.class, ContentView2Activity.class);

    /**
     * Builds whatever class the intent names, so an intent captured from one page's Next can be
     * replayed as is. The reset drops dialogs from earlier pages; without it ads() could report an
     * older interstitial.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        ShadowDialog.reset();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /**
     * Starts a page directly at the given INDEX, without going through the earlier pages.
     */
    private static Activity open(Class<? extends Activity> page, int index) throws ClassNotFoundException {
        return open(new Intent(RuntimeEnvironment.getApplication(), page).putExtra("INDEX", index));
    }

    /** The networks in the rect, banner and native slots, then the interstitial shown, if any. */
    private static String ads(Activity page) {
        // Example: AdMob in the rect and banner slots, nothing native and the AdMob interstitial
        // give "admob | admob | | [admob-inter]". Each slot ends with "| " even when it is empty.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.rect_ad_container, R.id.banner_ad_container, R.id.native_ad_container}) {
            ViewGroup slot = page.findViewById(id);
            for (int i = 0; i < slot.getChildCount(); i++) {
                // Any child that is not an AdMob AdView counts as "fb".
                shown.append(slot.getChildAt(i) instanceof com.google.android.gms.ads.AdView ? "admob " : "fb ");
            }
            shown.append("| ");
        }
        // Interstitials appear here as dialogs whose only text is the unit or placement id stored
        // below, such as "[fb-inter]".
        Dialog interstitial = ShadowDialog.getLatestDialog();
        return shown.append(interstitial == null ? "" : Screens.texts(interstitial.getWindow().getDecorView())).toString();
    }

    /**
     * Turns every placement on and sets just one of admob_only, fb_only and randomize to "true",
     * chosen by the name; any other name leaves all three "false". With interstitial_step "2", the
     * tests expect an interstitial on indexes 0 and 2 but not on 1 or 3. The prefs are returned so
     * a caller can add more keys.
     */
    private static PrefsHelper storeEveryAd(String network) {
        return Screens.store("admob_only", String.valueOf(network.equals("admob")), "fb_only", String.valueOf(network.equals("fb")),
                "randomize", String.valueOf(network.equals("random")), "interstitial_step", "2",
                "admob_inter_enable", "true", "ad_unit_inter", "admob-inter", "admob_banner_rect_enable", "true",
                "admob_banner_enable", "true", "fb_inter_enable", "true", "FACEBOOK_ADS_INTERS_PLACEMENT_ID", "fb-inter",
                "fb_native_enable", "true", "fb_rect_enable", "true", "fb_banner_enable", "true");
    }

    @Test
    public void pagesAlternateWithTitleAndHtmlBodyThenOpenTheLastScreenAndBackGoesBack() throws Exception {
        Screens.store("no_of_slides", "3");
        for (int i = 0; i < 3; i++) {
            // The body holds a '#' and a non-ASCII letter, and both must reach the WebView
            // unchanged inside the added html and body tags.
            Screens.store("slide_title_" + i, "Title " + i, "slide_content_" + i, "<b>Body " + i + " #1 café</b>");
        }
        Intent next = new Intent(RuntimeEnvironment.getApplication(), ContentViewActivity.class).putExtra("INDEX", 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(PAGES.get(i % 2).getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("INDEX", -1));
            Activity page = open(next);
            assertEquals("Title " + i, ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals("<html><body><b>Body " + i + " #1 café</b></body></html>",
                    shadowOf((WebView) page.findViewById(R.id.webkit)).getLastLoadDataWithBaseURL().data);
            // Next is clicked and its intent read before Back, and Back must finish the page. The
            // loop then opens that intent, so each page starts exactly as the one before it
            // started it.
            page.findViewById(R.id.lyt_next).performClick();
            next = shadowOf(page).getNextStartedActivity();
            page.findViewById(R.id.lyt_back).performClick();
            assertTrue(page.isFinishing());
        }
        // After the third page, with no_of_slides at 3, Next leads to LastActivity and not to a
        // fourth page.
        assertEquals(LastActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void admobOnlyAndFbOnlyLoadTheirOwnSetsWithInterstitialsOnStepPages() throws Exception {
        for (Class<? extends Activity> page : PAGES) {
            storeEveryAd("admob");
            Activity shown = open(page, 0);
            assertEquals("admob | admob | | [admob-inter]", ads(shown));
            // Loading the AdMob views again must leave exactly one view in each slot, not add a
            // second one.
            Screens.refreshAdmob(shown.findViewById(R.id.rect_ad_container), shown.findViewById(R.id.banner_ad_container));
            assertEquals("admob | admob | | [admob-inter]", ads(shown));
            // Index 1 is not a step page, so no interstitial is expected.
            assertEquals("admob | admob | | ", ads(open(page, 1)));
            storeEveryAd("fb");
            // In Facebook mode the native slot is filled as well.
            assertEquals("fb | fb | fb | [fb-inter]", ads(open(page, 2)));
            assertEquals("fb | fb | fb | ", ads(open(page, 3)));
        }
    }

    @Test
    public void randomizePicksOneOfTheTwoSets() throws Exception {
        for (Class<? extends Activity> page : PAGES) {
            storeEveryAd("random");
            Set<String> seen = new HashSet<>();
            // Opens the page up to 40 times and stops once two outcomes are seen. The expected
            // pair mixes networks: a Facebook rect, AdMob banner and Facebook native with the
            // AdMob interstitial, or the reverse with an empty native slot.
            for (int i = 0; i < 40 && seen.size() < 2; i++) {
                seen.add(ads(open(page, 0)));
            }
            assertEquals(Set.of("fb | admob | fb | [admob-inter]", "admob | fb | | [fb-inter]"), seen);
        }
    }

    @Test
    public void noAdsAnywhereWhenShowAllAdsIsOff() throws Exception {
        for (Class<? extends Activity> page : PAGES) {
            // A stored boolean ShowAllAds of false must override every enable flag set above.
            storeEveryAd("fb").putBoolean("ShowAllAds", false);
            assertEquals("| | | ", ads(open(page, 0)));
        }
    }
}
