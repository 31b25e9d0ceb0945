/*
 * Shows the intro slides in a ClickableViewPager and ties page changes to interstitial ads.
 * onCreate creates PrefsHelper and starts loading both interstitials, each gated by its own string
 * flag. It then builds one SlideItem per index from numbered preference keys. Selecting an even
 * page shows the AdMob interstitial and an odd page the Facebook one. Each show requests a new ad
 * straight away so a later matching page has one ready.
 */
package com.elnorix.newguidedesign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.adapter.SlideAdapter;
import com.elnorix.newguidedesign.model.SlideItem;
import com.elnorix.newguidedesign.util.AppHelper;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.elnorix.newguidedesign.ui.view.ClickableViewPager;
import com.mytikvpn.vpntokt.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ClickableViewPager viewPager;
    private SlideAdapter slideAdapter;
    private List<SlideItem> slides = new ArrayList<>();
    private RelativeLayout slideLayout;
    private PrefsHelper config;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;

    /**
     * When admob_inter_enable is not "true", the field stays null and showAdmobInterstitial does
     * nothing.
     */
    private void loadAdmobInterstitial() {
        if (!config.getString("admob_inter_enable").equals("true")) {
            return;
        }
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(config.getString("ad_unit_inter"));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * When fb_inter_enable is not "true", the field stays null and showFbInterstitial skips it.
     */
    private void loadFbInterstitial() {
        if (!config.getString("fb_inter_enable").equals("true")) {
            return;
        }
        fbInterstitial = new InterstitialAd(this, config.getString("FACEBOOK_ADS_INTERS_PLACEMENT_ID"));
        fbInterstitial.loadAd();
    }

    private void showAdmobInterstitial() {
        Log.d("ACIntro", "showAdmobInterAd: ");
        if (admobInterstitial != null && admobInterstitial.a()) {
            admobInterstitial.show();
            // Loads the next ad immediately so the following even page can show one too.
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showFbInterstitial() {
        Log.d("ACIntro", "showFBInterAd: ");
        // The null check covers the disabled case, and isAdLoaded skips a show while a load is
        // still pending.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
            fbInterstitial.loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        AppHelper.initialize(this);
        config = new PrefsHelper(this);
        loadAdmobInterstitial();
        loadFbInterstitial();
        // Indices start at 0 here, so no_of_slides = 3 reads slide_title_0 through slide_title_2
        // and the matching content keys.
        for (int i = 0; i < Integer.parseInt(config.getString("no_of_slides")); i++) {
            slides.add(new SlideItem(config.getString("slide_title_" + i), config.getString("slide_content_" + i)));
        }


        viewPager = findViewById(R.id.view_pager_slide);
        slideLayout = findViewById(R.id.relative_layout_slide);
        slideAdapter = new SlideAdapter(this, slides, viewPager);

        viewPager.setAdapter(slideAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // A tap on any page but the last moves to the next page. A tap on the last page
                // restarts this activity and finishes the current one.
                if (position < slides.size() - 1) {

                    viewPager.setCurrentItem(position + 1);
                } else {
                    Intent intent = new Intent(MainActivity.this,MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tests the lowest bit, so pages 0, 2 and 4 use AdMob and pages 1, 3 and 5 use
                // Facebook. The first page shown on start does not trigger this callback.
                if ((position & 1) == 0) {
                    showAdmobInterstitial();
                } else {
                    showFbInterstitial();
                }
            }
        });
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);

    }

}
