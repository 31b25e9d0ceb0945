/*
 * Shows one slide of a guide, picked by the "INDEX" extra of the launching intent. The slide's
 * title and HTML body are read from PrefsHelper under index-suffixed keys, and next/back controls
 * are wired up. Next opens LastActivity when the following index equals no_of_slides, and
 * otherwise opens ContentView2Activity with that index. When ShowAllAds is set, loadAds picks a
 * mix of interstitial, native, rectangle and banner ads from the com.facebook.ads SDK and the
 * Google Mobile Ads SDK, based on string flags in the same PrefsHelper. Interstitials show as soon
 * as they load. Banners go into the rect and banner containers.
 */
package com.elnorix.newguidedesign.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.util.AppHelper;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.mytikvpn.vpntokt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContentViewActivity extends AppCompatActivity {

    private TextView titleView;
    /**
     * Zero-based slide index from the "INDEX" extra. It selects the slide_title_N and
     * slide_content_N keys, and together with interstitial_step it decides whether an interstitial
     * loads on this slide.
     */
    private int slideIndex = 0;

    // ADS
    LinearLayout rectAdContainer, bannerAdContainer;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;
    /**
     * Kept in a field so the native listener can check that the ad it receives is the current one
     * before rendering it.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nextLayout, backLayout, nativeAdView;

    /**
     * Source of every slide string and ad flag. It is created in onCreate before bindViews,
     * setupClickListeners or loadAds read from it.
     */
    private PrefsHelper config;

    /**
     * Fills the native ad container from the ad's metadata and registers the inflated view, so
     * that the media and icon views show the ad's assets and only the title and call-to-action
     * button react to clicks.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views it was registered with before binding it to the newly
        // inflated layout.
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so the inflated view is returned unattached and is added
        // explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(ContentViewActivity.this, nativeAd, nativeAdContainer);
        // Clearing first means the container holds a single options view even if this method runs
        // again.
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
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    private void setupClickListeners() {
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Worked example: with no_of_slides "5" and slideIndex 4, next is 5 and
                // LastActivity opens. With slideIndex 2, ContentView2Activity opens with INDEX 3.
                int next = slideIndex + 1;

                // no_of_slides must hold a base-10 integer string, since Integer.parseInt throws
                // NumberFormatException otherwise.
                if (Integer.parseInt(config.getString("no_of_slides")) == next) {
                    intent = new Intent(getApplicationContext(), LastActivity.class);

                }
                else {
                    intent = new Intent(getApplicationContext(), ContentView2Activity.class);
                    intent.putExtra("INDEX", next);
                }

                startActivity(intent);
                // Sets the enter and exit animations for the transition just started, so it has to
                // follow startActivity.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Back uses the activity's onBackPressed handling instead of starting a new activity.
        backLayout.setOnClickListener(v -> onBackPressed());
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        // The key is built from the index, so slideIndex 2 reads slide_title_2.
        titleView.setText(config.getString("slide_title_" + slideIndex));

        rectAdContainer = findViewById(R.id.rect_ad_container);
        bannerAdContainer = findViewById(R.id.banner_ad_container);

        nextLayout = findViewById(R.id.lyt_next);
        backLayout = findViewById(R.id.lyt_back);

        WebView wv = findViewById(R.id.webkit);
        wv.getSettings().setUseWideViewPort(false);
        // Wraps the stored slide HTML in a body element and loads it as UTF-8 text/html with no
        // base or history URL. For example, slideIndex 0 loads slide_content_0.
        wv.loadDataWithBaseURL(null, "<html><body>" + config.getString("slide_content_" + slideIndex) + "</body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Loads a Google interstitial when admob_inter_enable is "true" and the slide index falls on
     * the interstitial step, then shows it from the load callback.
     */
    private void loadAdmobInterstitial() {
        if (!config.getString("admob_inter_enable").equals("true"))
            return;

        // interstitial_step must be a nonzero integer string, or parseInt or the modulo throws.
        int interStep = Integer.parseInt(config.getString("interstitial_step"));
        // Only every interStep-th slide loads an interstitial. With interstitial_step "3", slides
        // 0, 3 and 6 continue, while slides 1, 2 and 4 return here.
        if (slideIndex % interStep != 0) {
            Log.d("PAGE1", "loadAdmobInterAd: RETURN " + slideIndex);
            return;
        }

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(config.getString("ad_unit_inter"));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        // onAdLoaded shows the interstitial the moment it is ready. The other overrides only call
        // the superclass.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void f() {
                super.f();
            }

            @Override
            public void i() {
                super.i();
            }

            @Override
            public void j() {
                super.j();
            }

            @Override
            public void onAdLoaded() {
                admobInterstitial.show();
            }

            @Override
            public void l() {
                super.l();
            }
        });
    }

    /**
     * Chooses the ad set. When randomize is "true", a random 0 or 1 picks between two fixed mixes.
     * Otherwise admob_only and then fb_only decide. Each individual loader still checks its own
     * enable flag.
     */
    private void loadAds() {
        if (config.getString("randomize").equals("true")) {
            // nextInt(2) yields 0 or 1. A 0 loads the Google interstitial, the Facebook native ad,
            // the Facebook rectangle and the Google banner. A 1 loads the Facebook interstitial
            // and the Google rectangle, then falls through to the Facebook banner.
            int fair = new Random().nextInt(2);
            Log.d("PAGE1", "loadAds: " + fair);
            if (fair == 0) {
                loadAdmobInterstitial();
                loadFbNativeAd();
                showFbRectBanner();
                showAdmobBanner();
                // Returning here skips showFbBanner, so the bottom container gets only the Google
                // banner in this branch.
                return;
            }
            else if (fair == 1) {
                loadFbInterstitial();
                showAdmobRectBanner();
            }
            else {
                return;
            }
        }
        else {
            // admob_only is checked first, so when both flags are "true" only the Google set loads
            // and fb_only is ignored.
            if (config.getString("admob_only").equals("true")) {
                loadAdmobInterstitial();
                showAdmobRectBanner();
                showAdmobBanner();
                return;
            }
            else if (config.getString("fb_only").equals("true")) {
                loadFbInterstitial();
                loadFbNativeAd();
                showFbRectBanner();
            }
            else {
                return;
            }
        }

        // Reached only from the fair == 1 branch or the fb_only branch.
        showFbBanner();
    }

    /**
     * Same flag-then-step rule as loadAdmobInterstitial, using fb_inter_enable and the same
     * interstitial_step.
     */
    private void loadFbInterstitial() {
        if (!config.getString("fb_inter_enable").equals("true"))
            return;

        int interStep = Integer.parseInt(config.getString("interstitial_step"));
        if (slideIndex % interStep != 0) {
            Log.d("PAGE1", "loadFBInterAd: RETURN " + slideIndex);
            return;
        }

        fbInterstitial = new InterstitialAd(this, config.getString("FACEBOOK_ADS_INTERS_PLACEMENT_ID"));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("PAGE1", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("PAGE1", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("PAGE1", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("PAGE1", "Interstitial ad is loaded and ready to be displayed!");
                // The interstitial is shown as soon as it loads. The other callbacks only log.
                fbInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("PAGE1", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("PAGE1", "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through the load config, so every callback comes from this one
        // load call.
        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Loads a native ad when fb_native_enable is "true". Rendering happens only later, in
     * onAdLoaded, through showNativeAd.
     */
    private void loadFbNativeAd() {
        if (!config.getString("fb_native_enable").equals("true"))
            return;

        nativeAd = new NativeAd(this, config.getString("FACEBOOK_ADS_NATIVE_PLACEMENT_ID"));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("PAGE1", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("PAGE1", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("PAGE1", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("PAGE1", "Native ad impression logged!");
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds a Google banner and attaches it to the bottom container only once it has loaded. Any
     * exception during setup is logged and the banner is skipped.
     */
    private void showAdmobBanner() {
        if (!config.getString("admob_banner_enable").equals("true"))
            return;

        Log.d("PAGE1", "showBannerAd: ");
        try {
            // Declared final so the anonymous listener can refer to it when the ad loads.
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.j);
            adView.setAdUnitId(config.getString("ad_unit_banner"));
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void f() {
                    super.f();
                }

                @Override
                public void i() {
                    super.i();
                }

                @Override
                public void j() {
                    super.j();
                }

                @Override
                public void onAdLoaded() {
                    // The parent check stops a repeated onAdLoaded from adding the same view
                    // again, which would make addView throw IllegalStateException.
                    if (adView.getParent() == null)
                        bannerAdContainer.addView(adView);
                    bannerAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void l() {
                    super.l();
                }
            });

        }
        catch (Exception e) {
            Log.e("ERROR", "showBannerAd: " + e);
        }
    }

    /**
     * Unlike the Google banners, this view is added and the container made visible right away,
     * before the ad has loaded.
     */
    private void showFbBanner() {
        if (!config.getString("fb_banner_enable").equals("true"))
            return;

        Log.d("PAGE1", "showFbBannerAd: ");

            AdView adView = new AdView(this, config.getString("FACEBOOK_ADS_BANNER_PLACEMENT_ID"), AdSize.BANNER_HEIGHT_50);
            bannerAdContainer.addView(adView);
            adView.loadAd();
            bannerAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same immediate add-then-load pattern as showFbBanner, using the rectangle placement and the
     * rect container.
     */
    private void showFbRectBanner() {
        if (!config.getString("fb_rect_enable").equals("true"))
            return;

        Log.d("PAGE1", "showFbRectBannerAd: ");

        AdView adView = new AdView(this, config.getString("FACEBOOK_ADS_RECT_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);
        rectAdContainer.addView(adView);
        adView.loadAd();
        rectAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as showAdmobBanner, but it uses ad_unit_banner_rect and the rect container, and is
     * gated by admob_banner_rect_enable.
     */
    private void showAdmobRectBanner() {
        if (!config.getString("admob_banner_rect_enable").equals("true"))
            return;

        Log.d("PAGE1", "showRectBannerAd: ");
        try {
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.h);
            adView.setAdUnitId(config.getString("ad_unit_banner_rect"));
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void f() {
                    super.f();
                }

                @Override
                public void i() {
                    super.i();
                }

                @Override
                public void j() {
                    super.j();
                }

                @Override
                public void onAdLoaded() {
                    if (adView.getParent() == null)
                        rectAdContainer.addView(adView);
                    rectAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void l() {
                    super.l();
                }
            });
        }
        catch (Exception e) {
            Log.e("ERROR", "showBannerAd: " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry a non-null extras bundle. If "INDEX" is absent, getInt
        // returns 0.
        slideIndex = getIntent().getExtras().getInt("INDEX");

        AppHelper.initialize(this);
        // The layout must be set before bindViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_page);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        config = new PrefsHelper(this);

        bindViews();
        setupClickListeners();

        // ShowAllAds gates all ad loading. When it is false, the slide shows with no ads at all.
        if (config.getBoolean("ShowAllAds"))
            loadAds();
    }
}
