/*
 * Feeds a ViewPager with one page per SlideItem, filling in the title and content text and an ad
 * slot. Pages alternate ads by position: even pages try an AdMob banner that joins the layout only
 * once it loads, and odd pages add a Facebook rectangle at once. Each ad type runs only when its
 * PrefsHelper flag holds the string "true". The next button moves the same pager passed to the
 * constructor forward a page, or starts LastActivity from the final slide.
 */
package com.elnorix.newguidedesign.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.model.SlideItem;
import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.ui.view.ClickableViewPager;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.mytikvpn.vpntokt.R;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends PagerAdapter {

    private Activity activity;
    private List<SlideItem> slides = new ArrayList<>();
    private String tag = "AdapterSlide";
    /**
     * Source of the ad on/off flags, the ad unit id and the placement id, all read as strings.
     */
    private PrefsHelper preferences;
    /**
     * Must be the pager this adapter is attached to, because the next button calls setCurrentItem
     * on it.
     */
    private ClickableViewPager pager;

    public SlideAdapter(Activity activity, List<SlideItem> slides, ClickableViewPager pager) {
        this.slides = slides;
        this.activity = activity;
        this.pager = pager;
        preferences = new PrefsHelper(activity);
    }

    @Override
    public int getCount() {
        // Reads the list handed to the constructor, so later changes to that list change the page
        // count.
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added to the container by hand below, so the same
        // view can be returned as the page object.
        View view = inflater.inflate(R.layout.item_slide, container, false);

        final LinearLayout rect_ad_container = view.findViewById(R.id.rect_ad_container);

        // With isEven, position 0 gets AdMob, 1 gets Facebook, 2 gets AdMob, and so on.
        if (isEven(position)){
            // show admob banner ad
            showBannerAd(rect_ad_container);
        }else{
            // show fb rect ad
            showFbRectBannerAd(rect_ad_container);
        }

        TextView title = view.findViewById(R.id.title);
        title.setText(slides.get(position).getTitle());

        TextView content = view.findViewById(R.id.content);
        content.setText(slides.get(position).getContent());

        CardView next = view.findViewById(R.id.next_btn);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 slides, position 1 gives 3 > 2, so the pager moves to page 2. Position 2
                // gives 3 > 3, which is false, so LastActivity opens.
                if(slides.size() > position+1)
                    pager.setCurrentItem(position+1);
                else
                {
                    Intent intent = new Intent(activity,LastActivity.class);
                    activity.startActivity(intent);
                    // Called right after startActivity so the enter and exit animations replace
                    // the default transition.
                    activity.overridePendingTransition(R.anim.enter,R.anim.exit);
                }
            }
        });

        // The returned object is the view itself, which is why isViewFromObject compares view == o
        // and destroyItem removes the object cast to View.
        container.addView(view);
        return view;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the whole pager width, so only one slide shows at a time.
        return 1f;
    }

    @Override
    public int getItemPosition(Object object){
        // Makes notifyDataSetChanged destroy and rebuild every page rather than keep existing
        // views.
        return POSITION_NONE;
    }

    // position count start from 0
    private boolean isEven(int position) {
        if (position % 2 == 0)
            return true;
        else
            return false;
    }

    // Add Banner Ad on the slide once it has loaded
    private void showBannerAd(final LinearLayout rect_ad_container) {

        // getString returns "" for a missing key, so a flag that was never stored disables the ad
        // and does not throw.
        if (!preferences.getString("admob_banner_enable").equals("true")) {
            return;
        }

        Log.d(tag, "showBannerAd: ");

        try {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdSize(com.google.android.gms.ads.AdSize.h);
            adView.setAdUnitId(preferences.getString("ad_unit_banner"));
            adView.loadAd(new AdRequest.Builder()
                    .build());
            adView.setAdListener(new AdListener() {
                @Override
                public void f() {
                }

                @Override
                public void i() {
                }

                @Override
                public void j() {
                }

                @Override
                public void onAdLoaded() {
                    // The view is added to the container only from onAdLoaded(), so nothing enters
                    // the layout unless that callback fires.
                    if(adView.getParent() == null)
                        rect_ad_container.addView(adView);
                    rect_ad_container.setVisibility(View.VISIBLE);
                }

                @Override
                public void l() {
                }
            });
        } catch (Exception e) {
            // Any exception while building or loading the banner is only logged, and the slot
            // stays as inflated.
            Log.e("ERROR", "showBannerAd: " + e);
        }
    }

    // Add Facebook Ad on the slide
    private void showFbRectBannerAd(LinearLayout rect_ad_container) {

        if (!preferences.getString("fb_rect_enable").equals("true")) {
            return;
        }

        Log.d(tag, "showFbRectBannerAd: ");

        // The placement id comes from preferences, and the size is the 250dp-high rectangle.
        AdView adViewSlide = new AdView(activity, preferences.getString("FACEBOOK_ADS_RECT_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);
        // Unlike the AdMob path, this view is added and the container shown before loadAd has any
        // result.
        rect_ad_container.addView(adViewSlide);

        adViewSlide.loadAd();
        rect_ad_container.setVisibility(View.VISIBLE);
    }

    @Override
    public Parcelable saveState() { return null; }
}
