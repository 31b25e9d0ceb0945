/*
 * Drives MainActivity's ClickableViewPager to check slide content and the Next button, swipes and
 * taps, the ad in each page's slot and the interstitials shown on page changes. open() stores the
 * slide config before building the screen and keeps the screen and pager in fields for the other
 * helpers. Touches go to the pager as raw MotionEvents, with the main looper advanced in short
 * steps of fake time after each one.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.ui.MainActivity;
import com.elnorix.newguidedesign.ui.view.ClickableViewPager;
import com.mytikvpn.vpntokt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidesTest {
    private Activity screen;
    private ClickableViewPager pager;

    /**
     * Each slide gets a title and content that name its index, so page() can find it by title.
     */
    private void open(int slides) {
        Screens.store("no_of_slides", String.valueOf(slides));
        for (int i = 0; i < slides; i++) {
            Screens.store("slide_title_" + i, "Title " + i, "slide_content_" + i, "Content " + i);
        }
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = screen.findViewById(R.id.view_pager_slide);
    }

    /** The page built for the position, found by its title. */
    private View page(int position) {
        // Children are searched by title because their order need not follow the pager position.
        // It fails if the page has not been built yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.title)).getText().toString().equals("Title " + position)) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private void touch(int action, long downTime, float x) {
        // Uses a fixed y of 20 and no meta state; only x and the action change.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 20, 0);
        pager.dispatchTouchEvent(event);
        event.recycle();
        // Advances 50 ms of fake time so the pager handles each event before the next one is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void eachPageShowsItsSlideAndNextMovesOnThenOpensTheLastScreen() {
        open(3);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("[Title 0, Content 0, Next]", Screens.texts(page(0)).toString());
        page(0).findViewById(R.id.next_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[Title 1, Content 1, Next]", Screens.texts(page(1)).toString());
        page(1).findViewById(R.id.next_btn).performClick();
        // Next on the last page keeps the pager at 2 and starts LastActivity.
        page(2).findViewById(R.id.next_btn).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(LastActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A down and an up at the same point with no movement, then 500 ms of idling so that a tap
     * handler can run.
     */
    private void tap() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 200);
        touch(MotionEvent.ACTION_UP, down, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aSwipePagesAndATapMovesOnUpToTheLastPageThenRestarts() {
        open(6);
        long down = SystemClock.uptimeMillis();
        // Dragging from x 300 to 0 in steps of 50 counts as a swipe and must move the pager one
        // page, from 0 to 1.
        touch(MotionEvent.ACTION_DOWN, down, 300);
        for (int x = 250; x >= 0; x -= 50) {
            touch(MotionEvent.ACTION_MOVE, down, x);
        }
        touch(MotionEvent.ACTION_UP, down, 0);
        assertEquals(1, pager.getCurrentItem());

        // Jumping without animation settles the pager, which only drawn frames would do here.
        pager.setCurrentItem(3, false);
        tap();
        assertEquals(4, pager.getCurrentItem());
        pager.setCurrentItem(4, false);
        tap();
        assertEquals(5, pager.getCurrentItem());
        pager.setCurrentItem(5, false);
        // A tap on the last page, index 5, must start MainActivity again and finish this one.
        tap();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void evenPagesGetTheAdmobBannerAndOddPagesTheFacebookRectangleWhenSwitchedOn() {
        Screens.store("admob_banner_enable", "true", "fb_rect_enable", "true");
        open(2);
        ViewGroup even = page(0).findViewById(R.id.rect_ad_container);
        ViewGroup odd = page(1).findViewById(R.id.rect_ad_container);
        // Page 0, an even page, gets the AdMob banner and page 1 gets the Facebook rect; after a
        // reload the even slot still holds one view.
        assertTrue(even.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        Screens.refreshAdmob(even);
        assertEquals(1, even.getChildCount());
        assertTrue(odd.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, even.getVisibility());

        Screens.store("admob_banner_enable", "false", "fb_rect_enable", "false");
        open(2);
        // With both flags off, both pages' slots must stay empty.
        assertEquals(0, ((ViewGroup) page(0).findViewById(R.id.rect_ad_container)).getChildCount());
        assertEquals(0, ((ViewGroup) page(1).findViewById(R.id.rect_ad_container)).getChildCount());
    }

    @Test
    public void pageChangesShowTheFacebookInterstitialOnOddPagesAndTheReloadedAdmobOneOnEven() {
        Screens.store("admob_inter_enable", "true", "ad_unit_inter", "admob-inter",
                "fb_inter_enable", "true", "FACEBOOK_ADS_INTERS_PLACEMENT_ID", "fb-inter");
        open(3);
        // Moving to odd page 1 is expected to show the Facebook interstitial.
        pager.setCurrentItem(1);
        assertEquals("[fb-inter]", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        // Moving to even page 2 is expected to show the AdMob interstitial.
        pager.setCurrentItem(2);
        assertEquals("[admob-inter]", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to page 0 must show the AdMob interstitial a second time, so two dialogs with
        // its id prove that it was loaded again after its first show.
        pager.setCurrentItem(0);
        assertEquals(2, ShadowDialog.getShownDialogs().stream()
                .filter(d -> Screens.texts(d.getWindow().getDecorView()).contains("admob-inter")).count());
    }
}
