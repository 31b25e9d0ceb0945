/*
 * Shows one content slide chosen by the INDEX extra. Its title and HTML body come from PrefsHelper
 * keys that end in that index, and the Next and Back buttons move through the slides. When
 * ShowAllAds is set, loadAds reads string flags to pick a mix of AdMob and Facebook ads, and each
 * loader then checks its own enable flag before building views or interstitials. loadSlideContent
 * must run before setupClickListeners and the ad loaders, because it binds the button and
 * container fields they use. Interstitials and the native ad display themselves from their own
 * load callbacks.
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
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.mytikvpn.vpntokt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContentView2Activity extends AppCompatActivity {
    /**
     * Builds the per-slide prefs keys and spaces out interstitials through interstitial_step.
     */
    private int slideIndex = 0;
    /**
     * Bound in loadSlideContent. The ad methods add their views to these containers and make them
     * visible.
     */
    LinearLayout rectAdContainer,bannerAdContainer;
    private PrefsHelper configHelper;
    private TextView titleView;
    private LinearLayout nextButton;
    private LinearLayout backButton;
    /**
     * Kept in a field so the onAdLoaded callback can call show on it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    /**
     * The request currently in flight. Its load callback compares the loaded ad against this field
     * to drop stale results.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras. Bundle.getInt returns 0 when INDEX is missing,
        // so the first slide is shown.
        slideIndex = bundle.getInt("INDEX");

        // Must come before loadSlideContent, whose findViewById calls search this layout.
        setContentView(R.layout.activity_page);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        configHelper = new PrefsHelper(this);

        // Binds nextButton, backButton and both ad containers, so it has to run before
        // setupClickListeners and loadAds.
        loadSlideContent();
        setupClickListeners();

        //enable and disable all ads

        if (configHelper.getBoolean("ShowAllAds")) {
            loadAds();
        }
    }

    private void setupClickListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no_of_slides must parse as an integer. With "5" and slideIndex 4, nextIndex 5
                // matches and LastActivity opens; from slide 2, the next activity gets INDEX 3.
                Intent intentNext;

                // Calculate the next slideIndex
                int nextIndex = slideIndex + 1;  // Use nextIndex instead of modifying slideIndex

                // Compare the total number of slides with the next index
                if (Integer.parseInt(configHelper.getString("no_of_slides")) == nextIndex) {
                    // Navigate to LastActivity if it's the last slide
                    intentNext = new Intent(getApplicationContext(), LastActivity.class);
                } else {
                    // Otherwise, navigate to the next content slide
                    intentNext = new Intent(getApplicationContext(), ContentViewActivity.class);
                    intentNext.putExtra("INDEX", nextIndex);
                }

                // No intent flags are set, so this slide stays on the back stack and Back returns
                // to it.
                startActivity(intentNext);
                // Must follow startActivity so the enter and exit animations apply to this
                // transition.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the default back handling, which finishes this slide and shows the previous
                // activity in the stack.
                onBackPressed();
            }
        });
    }

    private void loadSlideContent() {
        titleView = findViewById(R.id.title);
        // The keys are per slide: slideIndex 3 reads slide_title_3 here and slide_content_3 for
        // the body.
        titleView.setText(configHelper.getString("slide_title_" + slideIndex));

        rectAdContainer = findViewById(R.id.rect_ad_container);
        bannerAdContainer = findViewById(R.id.banner_ad_container);

        nextButton =findViewById(R.id.lyt_next);
        backButton =findViewById(R.id.lyt_back);

        WebView webView = findViewById(R.id.webkit);
        // With wide viewport off, the page is laid out to the WebView's own width.
        webView.getSettings().setUseWideViewPort(false);
        // The stored content is wrapped in a bare HTML page. It is given no base URL, so
        // relative links and images in that content will not resolve.
        String summary = "<html><body>" + configHelper.getString("slide_content_" + slideIndex) + "</body></html>";
        webView.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
    }

    /**
     * Chooses networks by precedence: randomize wins over admob_only, which wins over fb_only, and
     * if none is "true" nothing loads. Only the branches that do not return early reach the final
     * Facebook banner call: randomize with rand 1, and fb_only.
     */
    private void loadAds()
    {
        //Randomize both platforms
        if(configHelper.getString("randomize").equals("true"))
        {
            Random random = new Random();
            // nextInt(2) yields 0 or 1, so each mix is chosen about half the time.
            int rand=random.nextInt(2);

            Log.d("PAGE2", "loadAds: "+rand);

            if(rand==0)
            {
                // Mix 0 pairs AdMob's interstitial and banner with Facebook's native and rectangle
                // ads. It returns before the Facebook banner, so the banner container holds only
                // AdMob.
                loadAdmobInterstitial();
                loadFbNativeAd();
                showFbRectBanner();
                showAdmobBanner();
                return;
            }
            else if(rand==1)
            {
                // Mix 1 uses the Facebook interstitial and the AdMob rectangle, then falls through
                // to add the Facebook banner.
                loadFbInterstitial();
                showAdmobRectBanner();
            }
            else
            {
                return;
            }
        }
        else if(configHelper.getString("admob_only").equals("true"))
        {
            // AdMob-only mode also returns early, so the Facebook banner is skipped.
            loadAdmobInterstitial();
            showAdmobRectBanner();
            showAdmobBanner();
            return;
        }
        else if(configHelper.getString("fb_only").equals("true"))
        {
            loadFbInterstitial();
            loadFbNativeAd();
            showFbRectBanner();
        }
        else
        {
            //nothing
            return;
        }

        // Each loader still checks its own enable flag, so reaching a call does not guarantee that
        // an ad appears.
        showFbBanner();

    }



    private void loadAdmobInterstitial()
    {
        if(!configHelper.getString("admob_inter_enable").equals("true"))
        {
            return;
        }

        // interstitial_step must be a positive integer string. With step 3, slides 0, 3 and 6 load
        // an interstitial, while slide 4 logs and returns.
        int interST=Integer.parseInt(configHelper.getString("interstitial_step"));
        if(slideIndex % interST !=0)
        {
            Log.d("PAGE2", "loadAdmobInterAd: RETURN "+slideIndex);
            return;
        }

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(configHelper.getString("ad_unit_inter"));
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd is called. When the ad arrives, onAdLoaded shows
        // it immediately over this slide.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                mInterstitialAd.show();
            }
            @Override
            public void f() {
            }

            @Override
            public void i()
            {
            }

            @Override
            public void j() {
            }

            @Override
            public void l() {
            }
        });

    }

    private void loadFbInterstitial()
    {
        if(!configHelper.getString("fb_inter_enable").equals("true"))
        {
            return;
        }

        // Uses the same interstitial_step rule as AdMob, so both networks follow one spacing.
        int interST=Integer.parseInt(configHelper.getString("interstitial_step"));
        if(slideIndex % interST !=0)
        {
            Log.d("PAGE2", "loadFBInterAd: RETURN "+slideIndex);
            return;
        }

        // The instance is stored in the field before the listener is built, because onAdLoaded
        // calls show through that field.
        interstitialAd = new InterstitialAd(this, configHelper.getString("FACEBOOK_ADS_INTERS_PLACEMENT_ID"));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("PAGE2", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("PAGE2", "Interstitial ad dismissed.");
            }

            // Load failures are only logged, and the slide carries on with no interstitial.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("PAGE2", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad the moment it loads, with no further checks.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("PAGE2", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("PAGE2", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("PAGE2", "Interstitial ad impression logged!");
            }
        };

        // Load the interstitial ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void loadFbNativeAd() {

        // Unlike interstitials, the native ad has no step gating, so it is requested on every
        // slide where it is enabled.
        if(!configHelper.getString("fb_native_enable").equals("true"))
        {
            return;
        }

        // Assigned before loading so the callback can compare the loaded ad against it by
        // identity.
        nativeAd = new NativeAd(this, configHelper.getString("FACEBOOK_ADS_NATIVE_PLACEMENT_ID"));

        // Create listeners for the Native Ad
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("PAGE2", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("PAGE2", "Native ad failed to load: " + adError.getErrorMessage());
            }

            // The identity check ignores callbacks for any ad other than the one now held in the
            // field.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore ads other than the current one
                    return;
                }else
                {
                    populateNativeAd(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("PAGE2", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("PAGE2", "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Inflates native_ad_layout into native_ad_container, fills its text from the ad, adds the
     * AdChoices view, then registers the view so the SDK tracks the media, icon and clickable
     * views. The parameter shadows the field but is the same object when called from onAdLoaded.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        // Unregister the ad before repopulating
        nativeAd.unregisterView();

        // Find the NativeAdLayout in your layout
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        this.nativeAdLayout = nativeAdLayout;

        // Inflate the adView from your layout
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the container supplies layout params, and the
        // addView call below does the actual attaching.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The choices container is looked up across the whole activity hierarchy, which by now
        // includes the inflated adView.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first keeps a single AdChoices view in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Get references to the views in the ad layout
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the data to the views
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the body and
        // social text are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * The AdMob banner is attached and its container shown only after a successful load.
     */
    private void showAdmobBanner()
    {
        if(!configHelper.getString("admob_banner_enable").equals("true"))
        {
            return;
        }
        Log.d("PAGE2", "showBannerAd: ");

        // Exceptions thrown during setup are caught and logged so a failing ad does not stop the
        // slide from showing.
        try{
            final com.google.android.gms.ads.AdView adView=new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.j);
            adView.setAdUnitId(configHelper.getString("ad_unit_banner"));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()
                {
                    // The parent check stops a repeated onAdLoaded, such as after a refresh, from
                    // adding the same view twice, which addView rejects.
                    if(adView.getParent() == null)
                        bannerAdContainer.addView(adView);
                    bannerAdContainer.setVisibility(View.VISIBLE);
                }
                @Override
                public void f() {
                }

                @Override
                public void i()
                {

                }

                @Override
                public void j() {
                }

                @Override
                public void l() {
                }
            });


        }catch (Exception e)
        {
            Log.e("ERROR", "showBannerAd: "+e);
        }



    }
    /**
     * Unlike AdMob, the view is added and the container shown before loading starts, and no
     * listener is set, so a failed load leaves the container visible.
     */
    private void showFbBanner()
    {
        if(!configHelper.getString("fb_banner_enable").equals("true"))
        {
            return;
        }
        Log.d("PAGE2", "showFbBannerAd: ");

        AdView adView = new AdView(this, configHelper.getString("FACEBOOK_ADS_BANNER_PLACEMENT_ID"), AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(adView);
        adView.loadAd();
        bannerAdContainer.setVisibility(View.VISIBLE);

    }
    /**
     * Follows the same add-then-load pattern as showFbBanner, but fills the rectangle container.
     */
    private void showFbRectBanner()
    {
        if(!configHelper.getString("fb_rect_enable").equals("true"))
        {
            return;
        }
        Log.d("PAGE2", "showFbRectBannerAd: ");
        AdView adView = new AdView(this, configHelper.getString("FACEBOOK_ADS_RECT_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);
        rectAdContainer.addView(adView);
        adView.loadAd();
        rectAdContainer.setVisibility(View.VISIBLE);

    }
    /**
     * Mirrors showAdmobBanner: it attaches to the rectangle container only after the ad loads and
     * uses its own ad unit key.
     */
    private void showAdmobRectBanner()
    {
        if(!configHelper.getString("admob_banner_rect_enable").equals("true"))
        {
            return;
        }
        Log.d("PAGE2", "showRectBannerAd: ");
        try{
            final com.google.android.gms.ads.AdView adView=new com.google.android.gms.ads.AdView(this);

            adView.setAdSize(com.google.android.gms.ads.AdSize.h);

            adView.setAdUnitId(configHelper.getString("ad_unit_banner_rect"));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()
                {
                    // Guards against adding the same view twice when onAdLoaded fires again.
                    if(adView.getParent() == null)
                        rectAdContainer.addView(adView);
                    rectAdContainer.setVisibility(View.VISIBLE);
                }
                @Override
                public void f() {
                }

                @Override
                public void i()
                {

                }

                @Override
                public void j() {
                }

                @Override
                public void l() {
                }
            });


        }catch (Exception e)
        {
            Log.e("ERROR", "showBannerAd: "+e);
        }

    }
}
