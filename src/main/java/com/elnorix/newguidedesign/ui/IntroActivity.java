/*
 * Builds the launch screen with start, rate and share cards, then uses string flags read through
 * the PrefsHelper settings to decide what else appears: trending-app tiles, one of several banner
 * or native ads, and an optional update dialog. onCreate runs everything in order, and settings
 * must be created first because every later step reads it. Ads load only when trending_apps_enable
 * is the string "false" and trending tiles only when it is "true", so at most one of the two
 * appears. The update path either opens the store listing or, with a direct link and both storage
 * permissions granted, shows a progress dialog and runs DownloadTask, whose loop feeds percentages
 * through updateProgress into the views that showDownloadDialog stored.
 */
package com.elnorix.newguidedesign.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.f_2;
import com.elnorix.newguidedesign.util.AppHelper;
import com.elnorix.newguidedesign.util.MessageFactory;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.elnorix.newguidedesign.ui.views.ContentViewActivity;
import com.mytikvpn.vpntokt.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are looked up in findViews or created on demand. progressBar and progressText are assigned
 * only by showDownloadDialog, so updateProgress depends on that dialog having been shown first.
 */
public class IntroActivity extends AppCompatActivity {
    private AdView bannerAdView;
    LinearLayout adContainer;
    private TextView progressText;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private PrefsHelper settings;
    private f_2 progressHud;
    private CardView startButton;
    private CardView rateButton;
    private CardView shareButton;

    /**
     * Returns at once unless update_active is exactly "true". The dialog's title and message text
     * come from the updateTITLE and updateMSG settings.
     */
    private void showUpdateDialog() {
        if (!settings.getString("update_active").equals("true")) {
            return;
        }
        View updateMessage = getLayoutInflater().inflate(R.layout.update_message, null);
        TextView tvTitle = updateMessage.findViewById(R.id.update_text_view_title);
        TextView tvUpdates = updateMessage.findViewById(R.id.update_text_view_updates);

        tvTitle.setText(settings.getString("updateTITLE"));
        tvUpdates.setText(settings.getString("updateMSG"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Install Update");
        builder.setView(updateMessage);

        builder.setPositiveButton(getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The meaning of this value depends on updateDIRECTLINK: with "true" it is handed
                // to DownloadTask as the URL to fetch, otherwise it is the package id appended to
                // the store listing address.
                String pack_name = settings.getString("updatePACKAGENAME");
                if (settings.getString("updateDIRECTLINK").equals("true")) {
                    // Both storage permissions must already be granted. If either is missing, they
                    // are requested with request code 0 and nothing is downloaded on this tap.
                    if (ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        showDownloadDialog();
                        // The file name is the app name, then "- Player-", then today's date as
                        // dd-MM-yyyy, then ".apk". Two downloads on the same day therefore write
                        // the same name, and FileOutputStream overwrites the earlier file.
                        new DownloadTask().execute(pack_name, getString(R.string.app_name) + "- Player-" + formatter.format(new Date()) + ".apk");
                        // A saved file or the download dialog's Exit finishes the screen, not force_update here.
                        return;
                    } else {
                        ActivityCompat.requestPermissions(IntroActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pack_name));
                    // setPackage limits the intent to the Play Store app instead of letting any
                    // handler of the link open it.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                }
                // Reached after opening the store or after requesting permissions. With
                // force_update set to "true", the intro screen closes in both cases.
                if (settings.getString("force_update").equals("true")) {
                    finish();
                }

            }
        });
        // Cancel also closes the screen under force_update. Because the dialog is cancelable, back
        // or an outside touch dismisses it through neither button, so finish is not called on that
        // path.
        builder.setNegativeButton(getResources().getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (settings.getString("force_update").equals("true")) {
                    finish();
                }
            }
        });
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    /**
     * Called only from onAdLoaded, for the ad this activity currently holds. unregisterView drops
     * any earlier view binding before a fresh layout is inflated. attachToRoot is false, so the
     * following addView does the attaching.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // This lookup is made on the whole activity, not inside the inflated ad view, so it finds
        // the container in either the activity layout or the layout just added.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button react to clicks. The media and icon views are passed to
        // registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    private void setupClickListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                // Only the exact value "true" opens MainActivity. Any other value opens
                // ContentViewActivity at INDEX 0.
                if (settings.getString("USE_SLIDE").equals("true")) {
                    i = new Intent(IntroActivity.this, MainActivity.class);
                } else {
                    i = new Intent(IntroActivity.this, ContentViewActivity.class);
                    i.putExtra("INDEX", 0);
                }
                startActivity(i);
                // Applies the enter and exit animations to the transition just started, so it has
                // to follow startActivity.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.shareApp(getActivity());
            }
        });
    }

    /**
     * Must run before DownloadTask publishes any progress, because it is the only place
     * progressBar and progressText are assigned. The dialog is not cancelable, so Exit is the only
     * way out. Exit finishes the activity, and nothing here cancels the running task.
     */
    private void showDownloadDialog() {
        View view = getLayoutInflater().inflate(R.layout.download_bar_layout, null);
        progressBar = view.findViewById(R.id.progress_bar_progress);
        progressText = view.findViewById(R.id.text_view_progress_progress);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.downloading_label);
        builder.setView(view);
        builder.setNegativeButton(getResources().getString(R.string.exit_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    /**
     * The two params are the URL and the target file name. Progress values are whole percentages
     * sent as strings. The String result is always null; success is reported through resultPath
     * instead.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        private String resultPath = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true only for a path that exists and is a directory. A plain file at that path
         * gives false.
         */
        public boolean isExistingDirectory(String path) {
            File directory = new File(path);
            return directory.exists() && directory.isDirectory();
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                URL downloadUrl = new URL(url[0]);
                // This connection is used only to read the content length. The bytes themselves
                // come from a second stream opened by openStream below.
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();

                // getContentLength gives -1 when the server sends no length. The loop checks for
                // this before computing a percentage, so in that case no progress is published.
                int lengthOfFile = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);
                // The file goes into a folder named after the app at the root of external storage.
                String dstPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);

                // The return values of the directory calls are not checked. If creation fails,
                // opening the output stream throws, and the catch leaves resultPath null.
                if (!isExistingDirectory(dstPath)) {
                    File directory = new File(dstPath);
                    directory.mkdirs();
                    directory.mkdir();
                }

                String fileName = url[1];

                // Output stream
                OutputStream output = new FileOutputStream(dstPath + "/" + fileName);

                // Each read fills at most 1024 bytes. count is the number actually read, and only
                // that many are written.
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lengthOfFile > 0) {
                        // total is a long, so total*100 is computed in long before dividing. For
                        // example, 512000 of 2048000 bytes gives 51200000/2048000 = 25.
                        publishProgress(("" + (int) ((total * 100) / lengthOfFile)));
                    }

                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Set only after both streams close without throwing. Any exception above skips
                // this line, and onPostExecute reads the null as failure.
                resultPath = dstPath + "/" + fileName;
            } catch (Exception ignore) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread and parses back the integer string published in
            // doInBackground.
            updateProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // A null resultPath shows the error toast and keeps the screen open; the download
            // dialog stays up with its Exit button.
            if (resultPath == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_successful), Toast.LENGTH_LONG).show();
                // Builds a message holding the saved file path and shows it before the activity
                // finishes.
                MessageFactory.Builder builder = MessageFactory.create(IntroActivity.this);
                builder.setMessage(resultPath);
                builder.show();

                finish();
            }
        }
    }

    /**
     * Writes to the views stored by showDownloadDialog. For example, 25 sets the bar to 25 and the
     * text to "Downloading : 25%".
     */
    public void updateProgress(Integer progress) {
        progressBar.setProgress(progress);
        progressText.setText("Downloading : " + progress + "%");
    }

    private ProgressBar progressBar;

    /**
     * Returns the activity itself for helpers that take an Activity, such as the share call.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Must run after setContentView, since every lookup targets views in activity_intro.
     */
    private void findViews() {
        adContainer = findViewById(R.id.adContainer);
        startButton = findViewById(R.id.start_btn);
        rateButton = findViewById(R.id.rate_btn);
        shareButton = findViewById(R.id.share_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Created before findViews, the click wiring and the ad and trending calls, all of which
        // read it.
        settings = new PrefsHelper(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        AppHelper.initialize(this);
        findViews();
        setupClickListeners();
        // Ads need both the ShowAllAds flag and trending_apps_enable equal to exactly "false".
        if (settings.getBoolean("ShowAllAds")) {
            if (settings.getString("trending_apps_enable").equals("false")) {
                loadAds();
            }
        }

        progressHud = f_2.h(this);
        progressHud.n(f_2.d_2.SPIN_INDETERMINATE);
        progressHud.l(true);
        progressHud.k(4);
        progressHud.m(0.9f);
        progressHud.o();
        loadTrendingApps();
        showUpdateDialog();
        // The TimerTask runs on the Timer's own thread, not the UI thread, two seconds after
        // onCreate reaches this line.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                progressHud.i();
            }
        }, 2000L);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Returns unless trending_apps_enable is exactly "true". Integer.parseInt throws
     * NumberFormatException if no_trending_apps does not hold a plain integer.
     */
    private void loadTrendingApps() {
        if(!settings.getString("trending_apps_enable").equals("true")){
            return;
        }
        TextView trendingtext = this.findViewById(R.id.trendingtext);
        trendingtext.setVisibility(View.VISIBLE);
        int no_trending_apps = Integer.parseInt(settings.getString("no_trending_apps"));
        LinearLayout layoutView = this.findViewById(R.id.recom_apps1);
        // Each row's weight sum starts at 0 and is raised to the count of tiles in that row as
        // they are added.
        layoutView.setWeightSum(0);
        LinearLayout layoutView2 = this.findViewById(R.id.recom_apps2);
        layoutView2.setWeightSum(0);
        for (int i = 1; i <= no_trending_apps; i++) {
            View single_app = LayoutInflater.from(this).inflate(R.layout.item_trending_app, null);
            single_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package id travels in the name view's content description, set below, so
                    // the handler needs no captured loop index.
                    AppHelper.openAppPage(IntroActivity.this, (String) v.findViewById(R.id.app_name).getContentDescription());
                }
            });
            TextView app_name = single_app.findViewById(R.id.app_name);
            app_name.setText(settings.getString("trend_app_title_" + i));
            app_name.setContentDescription(settings.getString("trend_app_package_" + i));
            ImageView app_img = single_app.findViewById(R.id.trend_app_img);
            Picasso.get().load(settings.getString("trend_app_image_" + i)).into(app_img);
            // Tiles 1 to 3 go in the first row and tiles 4 to 6 in the second. With five apps, row
            // one ends with weight sum 3 and row two with 2. For i above 6, the tile is built and
            // animated but never added, so at most six appear.
            if (i <= 3) {
                layoutView.setWeightSum(i);
                layoutView.addView(single_app);
            } else if (i <= 6) {
                layoutView2.setWeightSum(i-3);
                layoutView2.addView(single_app);
            }
            Animation a = AnimationUtils.loadAnimation(this, R.anim.shake);
            single_app.startAnimation(a);
        }
    }
    /**
     * randomize takes priority over admob_only, which takes priority over fb_only. nextInt(2)
     * yields 0 or 1, picking the AdMob or the Audience Network banner with equal odds. The random
     * branch never loads the native ad. Each show method still checks its own enable flag, so the
     * chosen branch can show nothing.
     */
    private void loadAds() {
        if (settings.getString("randomize").equals("true")){
            Random random = new Random();
            int admobPos = random.nextInt(2);
            Log.d("IntroActivity--", "loadAds: "+admobPos);
            switch (admobPos) {
                case 0:
                    showAdmobBanner();
                    break;
                case 1:
                    showFbRectBannerAd();
                    break;
            }
        }else if (settings.getString("admob_only").equals("true")) {
            showAdmobBanner();
        }else if (settings.getString("fb_only").equals("true")) {
            loadFacebookNativeAd();
            showFbRectBannerAd();
        }
    }

    private void loadFacebookNativeAd() {
        if (!settings.getString("fb_native_enable").equals("true")) {
            return;
        }
        // Replaces any earlier instance. onAdLoaded compares against this field, so a late
        // callback from a replaced ad is ignored.
        nativeAd = new NativeAd(this, settings.getString("FACEBOOK_ADS_NATIVE_PLACEMENT_ID"));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("IntroActivity--", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("IntroActivity--", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad this activity is currently holding
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("IntroActivity--", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("IntroActivity--", "Native ad impression logged!");
            }
        };

        // Loading is asynchronous. populateNativeAd runs later from onAdLoaded, and a failure is
        // only logged.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    private NativeAd nativeAd;

    /**
     * Returns unless fb_rect__intro_last_enable is "true". The view is added and the container
     * made visible before the ad loads. The AdMob path, by contrast, waits for onAdLoaded.
     */
    private void showFbRectBannerAd() {
        if (!settings.getString("fb_rect__intro_last_enable").equals("true")) {
            return;
        }
        Log.d("IntroActivity--", "showFbRectBannerAd: ");
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, settings.getString("FACEBOOK_ADS_RECT_INTRO_LAST_PLACEMENT_ID"), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(adView);
        adView.loadAd();
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The rating dialog is sized to wrap its content. The attributes are copied from its window,
     * then applied with setAttributes only after show().
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dark);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton btClose = dialog.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final AppCompatRatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        AppCompatButton btSubmitRate = dialog.findViewById(R.id.bt_submit_rate);
        btSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ratings above 3 go to the store rating flow. A rating of exactly 3 or lower
                // closes the dialog and shows the info dialog instead.
                if (ratingBar.getRating() > 3) {
                    dialog.dismiss();
                    AppHelper.rateApp(IntroActivity.this);
                } else {
                    dialog.dismiss();
                    showInfoDialog();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns unless admob_banner_intro_last_rect_enable is "true". Any exception during setup is
     * logged and the banner is skipped.
     */
    private void showAdmobBanner() {
        if (!settings.getString("admob_banner_intro_last_rect_enable").equals("true")) {
            return;
        }
        try {
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.h);
            bannerAdView.setAdUnitId(settings.getString("ad_unit_banner_rect_intro_last"));
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            bannerAdView.loadAd(adRequest);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void f() {
                }

                @Override
                public void onAdFailedToLoad(int e) {
                }

                @Override
                public void i() {
                }

                @Override
                public void onAdLoaded() {
                    // The parent check stops a repeated load callback from adding the same view to
                    // adContainer twice.
                    if (bannerAdView.getParent() == null) {
                        adContainer.addView(bannerAdView);
                    }
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void l() {
                }
            });
        } catch (Exception e) {
            Log.e("IntroActivity--", "showBannerAd: " + e);
        }
    }

    /**
     * Uses the same sizing steps as the rating dialog: default window attributes copied, width and
     * height set to wrap content, and the result applied after show().
     */
    private void showInfoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton btClose = dialog.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // menampilkan dialog
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


}
