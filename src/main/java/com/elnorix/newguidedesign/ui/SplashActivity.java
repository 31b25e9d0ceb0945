package com.elnorix.newguidedesign.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorix.newguidedesign.util.AppHelper;
import com.elnorix.newguidedesign.util.FadeAnimator;
import com.elnorix.newguidedesign.util.PrefsHelper;
import com.mytikvpn.vpntokt.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity {

    private boolean shouldFetchConfig;
    private PrefsHelper config;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Network is checked only once, here. When offline the task never runs, and goToIntro is
        // called at once with the config stored before.
        shouldFetchConfig = AppHelper.isNetworkAvailable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            makeStatusBarTranslucent();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_splash);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }



        // The application context is used, so the helper does not hold on to this short-lived
        // activity.
        config = new PrefsHelper(getApplicationContext());

        if (shouldFetchConfig)
            new FetchConfigTask().execute();
        else
            goToIntro();
        showCopyright();

    }

    /**
     * ShowAllAds ends up true unless GPOnlyTraffic is "true" and the install source differs from
     * "GP". For example, GPOnlyTraffic "true" with source "GP" gives true, and any other source
     * gives false.
     */
    private void updateAdsFlag() {
        String src=AppHelper.getInstallSource(this);
        if (config.getString("GPOnlyTraffic").equals("true")) {

            Log.d("installSRC", "onCreate: " + src);
            if (!src.equals("GP")) {
                config.putBoolean("ShowAllAds", false);
            } else {
                config.putBoolean("ShowAllAds", true);
            }
        }
        else{
            config.putBoolean("ShowAllAds", true);

        }
    }


    /**
     * A non-static inner class, so it reaches config and goToIntro through the enclosing activity.
     */
    class FetchConfigTask extends AsyncTask<String, Integer, String> {
        String tag = FetchConfigTask.class.getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs even when the fetch failed, because doInBackground always returns "". The app
            // then continues with whatever values were stored before.
            goToIntro();
            Log.d(tag + " onPostExecute", "" + result);
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Log.d(tag + " onProgressUpdate", ("You are in progress update ... " + progress[0]));

        }

        @Override
        protected String doInBackground(String... data) {

            try {
                // The request address is kept Base64-encoded and decoded to UTF-8 text before
                // connecting.
                byte[] valueDecoded = Base64.decode("aHR0cHM6Ly9vc3RoZWF2ZW43LmdpdGh1Yi5pby9zaXJjb20uanNvbg==",  Base64.DEFAULT);

                Connection requestBuilder = Jsoup.connect(new String(valueDecoded, StandardCharsets.UTF_8));

                // Without this, Jsoup rejects a response whose content type is not HTML or XML,
                // such as JSON.
                requestBuilder.ignoreContentType(true);
                final String response = requestBuilder.execute().body();
                JSONObject jsonObject = new JSONObject(response);


                Iterator<String> keysLevel1 = jsonObject.keys();
                while (keysLevel1.hasNext()) {
                    String keyLevel1 = keysLevel1.next();
                    // getString turns numbers and booleans into their text form, which is why
                    // flags are compared as strings like "true" elsewhere.
                    storeConfigValue(keyLevel1, jsonObject.getString(keyLevel1));

                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            return "";

        }
    }

    private void storeConfigValue(String param, String value) {
        Log.d("fistAdsInit", "fistAdsInit: " + param + " value= " + value);
        config.putString(param, value);
    }

    private void showCopyright() {
        showProgress();
        ((TextView) findViewById(R.id.copyrightText)).setText(getString(R.string.team, AppHelper.getYear()));
    }

    /**
     * Shows the progress layout at full opacity, then fades it out 10000 ms later on the main
     * thread through FadeAnimator.
     */
    private void showProgress() {

        final LinearLayout lyt_progress = findViewById(R.id.lyt_progress);

        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);

        // time duration visibility of progress bar layout
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FadeAnimator.fadeOut(lyt_progress);
            }
        }, 10000);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void makeStatusBarTranslucent() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The flag is ORed in so the window's other flags are kept.
        attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attributes);
    }

    private void goToIntro() {
        AppHelper.initialize(this);
        updateAdsFlag();
        startNextActivity(new Intent(SplashActivity.this, IntroActivity.class));

    }

    private void startNextActivity(Intent intent) {
        // CLEAR_TOP removes any activities above an existing IntroActivity in the task, and
        // finish() drops the splash so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }


}
