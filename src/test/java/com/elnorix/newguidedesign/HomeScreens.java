/*
 * Holds checks that IntroActivityTest and LastActivityTest both call with a screen class or a
 * built screen, so both screens meet the same rules for the start or home button, rating, sharing
 * and trending tiles. Each check stores config through Screens.store, clicks a view and then reads
 * the started intent or the latest dialog from Robolectric's shadows. getNextStartedActivity
 * removes the intent it returns, so each click's intent is read once.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.elnorix.newguidedesign.ui.MainActivity;
import com.elnorix.newguidedesign.ui.views.ContentViewActivity;
import com.mytikvpn.vpntokt.R;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Checks that the intro and the last screen share: start or home, rate, share and trending tiles. */
final class HomeScreens {
    /**
     * The same prefix as AppHelper's store page, and the full URLs asserted below are built from
     * it.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private HomeScreens() {
    }

    /** The button opens the slides when USE_SLIDE is "true", else the first content page. */
    static void checkSlidesOrFirstPage(Class<? extends Activity> screenClass, int button) {
        // The same screen is clicked again after USE_SLIDE changes, so the test expects the flag
        // to be read on each click and not only at setup.
        Screens.store("USE_SLIDE", "true");
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        screen.findViewById(button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Screens.store("USE_SLIDE", "false");
        screen.findViewById(button).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentViewActivity.class.getName(), page.getComponent().getClassName());
        // The first content page is expected at INDEX 0.
        assertEquals(0, page.getIntExtra("INDEX", -1));
    }

    /** Four or five stars open this app's store page; fewer show dialog_info; close buttons dismiss. */
    static void checkRate(Activity screen) {
        // Five stars must close the rating dialog and open this app's store page with ACTION_VIEW.
        Dialog rate = rateWith(screen, 5);
        assertFalse(rate.isShowing());
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE + screen.getPackageName(), store.getDataString());

        // Three stars close the rating dialog too, but the null next intent shows that no store
        // page opened.
        rate = rateWith(screen, 3);
        assertFalse(rate.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // The info dialog opened by a low rating is now the latest dialog.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.bt_close).performClick();
        assertFalse(info.isShowing());

        // A third opening of the rating dialog checks that its own close button dismisses it.
        screen.findViewById(R.id.rate_btn).performClick();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.bt_close).performClick();
        assertFalse(rate.isShowing());
    }

    /**
     * Opens the rating dialog, sets the stars and submits, and returns the dialog so the caller
     * can check that it closed.
     */
    private static Dialog rateWith(Activity screen, int stars) {
        screen.findViewById(R.id.rate_btn).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(stars);
        rate.findViewById(R.id.bt_submit_rate).performClick();
        return rate;
    }

    static void checkShare(Activity screen) {
        screen.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so the SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A contains check lets other text sit around the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE + screen.getPackageName()));
    }

    /** Five tiles: three in the first row, two in the second, with titles, images and store links. */
    static void checkTrending(Class<? extends Activity> screenClass) throws InterruptedException {
        // A file URI to the launcher PNG lets the image load without a network.
        String image = new File("src/main/res/mipmap-mdpi/ic_launcher.png").toURI().toString();
        // Five tiles are stored, and the layout is expected to split them three and two.
        Screens.store("trending_apps_enable", "true", "no_trending_apps", "5");
        for (int i = 1; i <= 5; i++) {
            Screens.store("trend_app_title_" + i, "App " + i, "trend_app_package_" + i, "com.example.app" + i,
                    "trend_app_image_" + i, image);
        }
        // Picasso takes its context from this provider, so it is set up before the screen is
        // built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trendingtext).getVisibility());
        LinearLayout row1 = screen.findViewById(R.id.recom_apps1);
        LinearLayout row2 = screen.findViewById(R.id.recom_apps2);
        assertEquals(3, row1.getChildCount());
        assertEquals(2, row2.getChildCount());
        // Tile 1 is the first child of row 1, and tile 5 is the second child of row 2.
        assertEquals("[App 1]", Screens.texts(row1.getChildAt(0)).toString());
        assertEquals("[App 5]", Screens.texts(row2.getChildAt(1)).toString());

        ImageView icon = row2.getChildAt(0).findViewById(R.id.trend_app_img);
        // Images load asynchronously: the loop idles the main looper by 300 ms and sleeps 20 ms,
        // up to 100 times, until the image view has a drawable.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        assertNotNull(icon.getDrawable());

        // The first tile of row 2 is tile 4, so its click must open com.example.app4's store page.
        row2.getChildAt(0).performClick();
        assertEquals(STORE_PAGE + "com.example.app4", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
