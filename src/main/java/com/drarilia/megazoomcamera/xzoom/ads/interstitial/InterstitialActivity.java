/*
 * Shows a full-screen image ad described by intent extras and reports back through setResult.
 * onCreate reads the package names, image URL and background colour into an AdEntry. It finishes
 * at once with 0 when the extras lack a package name or image URL. Otherwise it loads the image
 * with Glide and attaches a StoreLinkClickListener. The close button and the back key both finish
 * with 1.
 */
package com.drarilia.megazoomcamera.xzoom.ads.interstitial;

import app.ads.interstitial.AdEntry;
import app.ads.interstitial.InstalledStores;
import app.ads.interstitial.StoreLinkClickListener;
import app.ads.interstitial.XorHexDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import np.NPFog;

public class InterstitialActivity extends Activity {

    public InstalledStores adManager;
    public AdEntry adConfig;
    public String imageUrl;
    public ImageView adImageView;

    /*
        RESULT: Int used to notify the calling activity that this activity has completed.
        In this example we return result 1 to indicate to the ad is closed.

        You can have several results for different purposes.
        Try not to use the same results to avoid confusions.

        You can also add extra data to the intent.
    */
    public final void finishWithResult(int result) {
        // The result code is always RESULT_OK. The outcome travels in extra_backResult, and the
        // ad's gpPackage is added whenever an AdEntry was built.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("extra_backResult", result);
        if (adConfig != null) {
            resultIntent.putExtra("extra_adPackageName", adConfig.gpPackage);
        }
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /*
        CLOSE: Called by clicking the close button.
     */
    public void closeAd(@SuppressWarnings("unused") View v) {
        finishWithResult(1);
    }


    @Override
    public final void onBackPressed() {
        finishWithResult(1);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(NPFog.d(2115445864));

        String blob = "";
        String store = XorHexDecoder.decode(blob);
        blob = "";
        store = XorHexDecoder.decode(blob);
        adManager = InstalledStores.getInstance(this, store);

        // With no extras at all, adConfig stays null, and the else branch at the end finishes with
        // 0 after the window setup has run.
        Bundle extras = getIntent().getExtras();
        int bckColor = Color.BLACK;
        if (extras != null) {
            String packageName = extras.getString("extra_gpPackage", null);
            imageUrl = extras.getString("", null);
            String amPackageName = extras.getString("extra_amPackage", null);
            String ssPackageName = extras.getString("extra_ssPackage", null);
            String sPackageName = extras.getString("", null);
            // Black is the fallback colour, also used for the navigation bar below.
            bckColor = extras.getInt("extra_bckColor", Color.BLACK);

            adConfig = new AdEntry(null,
                    null,
                    null,
                    null,
                    bckColor,
                    packageName,
                    amPackageName,
                    ssPackageName,
                    sPackageName);


            // Returning here skips the window and view setup, because the activity is already
            // finishing.
            if (packageName == null || imageUrl == null) {
                finishWithResult(0);
                return;
            }
        }

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setNavigationBarColor(bckColor);

        if (adConfig != null) {
            adImageView = findViewById(NPFog.d(2115249302));

            adImageView.setBackgroundColor(adConfig.bgColor);
            adImageView.setOnClickListener(new StoreLinkClickListener(this, 0));
            // fitCenter scales the image to fit inside the view while keeping its aspect ratio.
            Glide.with(this).load(imageUrl).fitCenter().into(adImageView);
        } else {
            finishWithResult(0);
        }
    }


}
