/*
 * Runs the closing screen. onCreate inflates activity_last and creates the PrefsHelper that every
 * flag check reads. bindViews then looks up the three card buttons and the ad container, and
 * setClickListeners wires rating, sharing and going home. Ads load only when the stored ShowAllAds
 * flag is true and trending_apps_enable is exactly "false". In that case loadAds picks AdMob, a
 * Facebook rectangle, or a Facebook native ad plus rectangle from further string flags.
 * showTrendingApps fills two rows of app tiles from numbered preference keys, and the rating
 * dialog sends high ratings to AppHelper.rateApp and the rest to an info dialog.
 */
package com.elnorix.newguidedesign.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.util.AppHelper;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.elnorix.newguidedesign.ui.views.ContentViewActivity;
import com.mytikvpn.vpntokt.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class LastActivity extends AppCompatActivity {

    /**
     * Created in onCreate before bindViews and the ad loaders, all of which read flags through it.
     */
    private PrefsHelper config;
    private CardView rateButton, homeButton, shareButton;
    /**
     * Held in a field so onAdLoaded can compare the ad in the callback against the latest request.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    /**
     * Receives banner views from both ad networks and stays hidden until a banner is put into it.
     */
    LinearLayout adContainer;
    private LinearLayout nativeAdView;
    private com.google.android.gms.ads.AdView adView;

    /**
     * Inflates native_ad_layout into native_ad_container and puts a fresh AdOptionsView at the
     * front of ad_choices_container. It then fills the text views from the ad's metadata. Only the
     * title and call-to-action are registered as click targets, while the media and icon views are
     * passed as the ad's image slots.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        // Detaches any views registered earlier for this ad before new ones are registered below.
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView =
                (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        // Inflated with attachToRoot false and added here, so each call appends one more layout to
        // the container.
        nativeAdContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Cleared first so the options view added at index 0 is the only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Must run after bindViews, because the three card fields are null until then.
     */
    private void setClickListeners() {

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRateDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.shareApp(getActivity());
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // Only the exact string "true" opens the slide pager. Any other value opens
                // ContentViewActivity at INDEX 0.
                if (config.getString("USE_SLIDE").equals("true")) {
                    intent = new Intent(LastActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(LastActivity.this, ContentViewActivity.class);
                    intent.putExtra("INDEX", 0);
                }
                startActivity(intent);
                // The transition is set right after startActivity. This activity is not finished,
                // so it stays on the back stack under the new screen.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    private void bindViews() {

        adContainer = findViewById(R.id.adContainer);
        rateButton = findViewById(R.id.rate_btn);
        homeButton = findViewById(R.id.home_btn);
        shareButton = findViewById(R.id.share_btn);
    }

    /**
     * Requests a native ad only when fb_native_enable is "true". The listener only logs in every
     * callback except onAdLoaded, which hands the ad to bindNativeAd.
     */
    private void loadFbNativeAd() {
        if (!config.getString("fb_native_enable").equals("true")) {
            return;
        }
        nativeAd = new NativeAd(this, config.getString("FACEBOOK_ADS_NATIVE_PLACEMENT_ID"));
        NativeAdListener nativeAdListener =
                new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        Log.e("IntroActivity--", "Native ad finished downloading all assets.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("IntroActivity--", "Native ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores a load callback for any ad other than the one currently held in
                        // the field, such as one from an earlier request that a later call
                        // replaced.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        bindNativeAd(nativeAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("IntroActivity--", "Native ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d("IntroActivity--", "Native ad impression logged!");
                    }
                };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    /**
     * Lets the anonymous listeners hand the activity to AppHelper.shareApp, because inside them
     * this refers to the listener.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Builds one tile per app, with the count taken from no_trending_apps and numbering starting
     * at 1. Tile i reads trend_app_title_i, trend_app_package_i and trend_app_image_i, loads the
     * image with Picasso and plays the shake animation.
     */
    private void showTrendingApps() {
        if (!config.getString("trending_apps_enable").equals("true")) {
            return;
        }
        findViewById(R.id.trendingtext).setVisibility(View.VISIBLE);
        LinearLayout recomApps1 = findViewById(R.id.recom_apps1);
        // Weight sums start at 0 and rise with each tile a row receives.
        recomApps1.setWeightSum(0f);
        LinearLayout recomApps2 = findViewById(R.id.recom_apps2);
        recomApps2.setWeightSum(0f);

        // parseInt is evaluated on every pass and throws NumberFormatException if the stored count
        // is not an integer.
        for (int i = 1; i <= Integer.parseInt(config.getString("no_trending_apps")); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View trendingappsview = inflater.inflate(R.layout.item_trending_app, null);
            trendingappsview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the package name back from the content description set below, so the
                    // click handler needs no captured loop variable.
                    AppHelper.openAppPage(LastActivity.this, (String) v.findViewById(R.id.app_name).getContentDescription());
                }
            });
            TextView app_name_txt = trendingappsview.findViewById(R.id.app_name);
            app_name_txt.setText(config.getString("trend_app_title_" + i));
            app_name_txt.setContentDescription(config.getString("trend_app_package_" + i));
            ImageView app_image = trendingappsview.findViewById(R.id.trend_app_img);
            String imgpath = config.getString("trend_app_image_" + i);
            Picasso.get()
                    .load(imgpath)
                    .into(app_image);

            // Tiles 1 to 3 go in the first row and 4 to 6 in the second. For five apps, row one
            // ends with weight sum 3 and row two with 5 - 3 = 2. Tiles past 6 are built and
            // animated but not added.
            if (i <= 3) {
                recomApps1.setWeightSum(i);
                recomApps1.addView(trendingappsview);
            } else if (i <= 6) {
                recomApps2.setWeightSum(i - 3);
                recomApps2.addView(trendingappsview);
            }
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            trendingappsview.startAnimation(shake);
        }

    }

    /**
     * Decides which ad networks fill the screen. The randomize flag takes precedence over
     * admob_only and fb_only.
     */
    private void loadAds() {
        if (config.getString("randomize").equals("true")) {
            int min = 0;
            int max = 2;
            Random r = new Random();
            // nextInt(2 - 0) + 0 returns 0 or 1, so AdMob and the Facebook rectangle each get
            // about half the opens.
            int r_num = r.nextInt((max - min)) + min;
            Log.d("IntroActivity--", "loadAds: " + r_num);
            if (r_num == 0) {
                loadAdmobBannerAd();
            } else {
                loadFbRectBannerAd();
            }
        } else {
            // admob_only is checked before fb_only. When neither is "true", both a Facebook native
            // ad and a Facebook rectangle are requested.
            if (config.getString("admob_only").equals("true")) {
                loadAdmobBannerAd();
            } else if (config.getString("fb_only").equals("true")) {
                loadFbRectBannerAd();
            } else {
                loadFbNativeAd();
                loadFbRectBannerAd();
            }
        }
    }

    /**
     * Adds a Facebook banner 250 dp high to adContainer, starts its load and shows the container.
     * It is gated on the key spelled fb_rect__intro_last_enable.
     */
    private void loadFbRectBannerAd() {
        if (!config.getString("fb_rect__intro_last_enable").equals("true")) {
            return;
        }
        Log.d("IntroActivity--", "showFbRectBannerAd: ");
        AdView fbRectBanner = new AdView(this,
                config.getString("FACEBOOK_ADS_RECT_INTRO_LAST_PLACEMENT_ID"),
                AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(fbRectBanner);
        fbRectBanner.loadAd();
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a title-less dialog from dialog_dark. Submitting a rating above 3, for example 3.5 or
     * 4, dismisses it and calls AppHelper.rateApp. A rating of 3 or less dismisses it and opens
     * the info dialog.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dark);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes so that only the width and height
        // change.
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final AppCompatRatingBar ratingBar = (AppCompatRatingBar) dialog.findViewById(R.id.rating_bar);
        AppCompatButton btnSubmit = (AppCompatButton) dialog.findViewById(R.id.bt_submit_rate);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() > 3) {
                    dialog.dismiss();
                    AppHelper.rateApp(LastActivity.this);
                } else {
                    dialog.dismiss();
                    showInfoDialog();
                }
            }
        });

        dialog.show();
        // The copied attributes are applied after show(), so the WRAP_CONTENT size replaces the
        // window's default size.
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Unlike the Facebook rectangle, the AdMob view is only added and the container only shown
     * inside the onAdLoaded() callback. Any exception during setup is logged and the screen carries on
     * without the banner.
     */
    private void loadAdmobBannerAd() {
        if (!config.getString("admob_banner_intro_last_rect_enable").equals("true")) {
            return;
        }
        try {
            adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.h);
            adView.setAdUnitId(config.getString("ad_unit_banner_rect_intro_last"));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void i() {
                }

                @Override
                public void onAdLoaded() {
                    // A view that already has a parent cannot be added again, so a repeated
                    // onAdLoaded only makes the container visible.
                    if (adView.getParent() == null) {
                        adContainer.addView(adView);
                    }
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void l() {
                }

                @Override
                public void f() {

                }
            });
        } catch (Exception e) {
            Log.e("IntroActivity--", "showBannerAd: " + e);
        }
    }

    /**
     * Uses the same sizing steps as showRateDialog for dialog_info, with a single button that
     * dismisses the dialog.
     */
    private void showInfoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton btnClose = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);

        config = new PrefsHelper(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        bindViews();
        setClickListeners();

        // Ads need ShowAllAds true and trending_apps_enable exactly "false", while
        // showTrendingApps needs it exactly "true". At most one of the two therefore appears, and
        // neither appears for any other value.
        if (config.getBoolean("ShowAllAds")) {
            if (config.getString("trending_apps_enable").equals("false"))
                loadAds();
        }
        showTrendingApps();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


}
