/*
 * Subscription purchase screen. It connects the shared BillingManager with purchaseListener, shows
 * the device's maximum zoom and the subscription's formatted price, and reacts to purchase and
 * restore results. The static handlers receive the activity and a product id. While purchaseGroup
 * is visible, onProductPurchased records answers for both the in-app and subscription products.
 * Once both have arrived it hides the group and reports success or "not bought". The buy button
 * stays gray until a price has been loaded once.
 */
package com.drarilia.megazoomcamera.xzoom.activities;

import camera.CameraHelper;

import app.callbacks.JsResultClickListener;

import config.ProductIds;

import app.ui.listeners.ActionRunnable;
import app.ui.listeners.LayoutFixListener;
import app.ui.listeners.SubscribeClickListener;
import app.ui.listeners.TouchFadeListener;

import billing.BillingManager;
import billing.ProductEntry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.android.billingclient.api.ProductDetails;
import com.drarilia.megazoomcamera.xzoom.R;

import java.util.List;

import np.NPFog;

import app.webview.compat.MultiTypeAdapter;

public class SubscriptionActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public BillingManager billingManager;



    public TextView priceText;
    public TextView termsText;
    /**
     * Set once a price is shown and never cleared in this class, so later lookups that find no
     * price leave the shown price and button color.
     */
    public boolean priceLoaded;
    public ImageView buyButton;
    public Group purchaseGroup;
    /**
     * Index 0 marks the in-app product's answer, index 1 the subscription's; both must be true
     * before the restore outcome is shown.
     */
    public final boolean[] purchaseFlags = new boolean[2];
    /**
     * Compared with the current time in onProductPurchased so that purchaseGroup stays visible at
     * least 1500 ms after this moment.
     */
    public long startTime;
    public final MultiTypeAdapter purchaseListener = new MultiTypeAdapter(this,7);



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Locks portrait on every API level except 26 (Build.VERSION_CODES.O).
        if( Build.VERSION.SDK_INT!= Build.VERSION_CODES.O ) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Window win = getWindow();
        win.setNavigationBarColor( Color.BLACK);
        win.setStatusBarColor(Color.BLACK);

        ImageView v = (ImageView) findViewById(R.id.subscription_close);
        v.setOnTouchListener(new TouchFadeListener(this,v));

        // Posting runs the action after the close icon has been attached and laid out.
        v.post(new ActionRunnable(v,0));

        // Buy button
        buyButton = (ImageView) findViewById(R.id.sub_buy_button);
        buyButton.setOnClickListener(new SubscribeClickListener(this,0));

        priceText = (TextView) findViewById(R.id.sub_price);

        termsText = (TextView) findViewById(R.id.sub_terms);

        purchaseGroup = (Group) findViewById(NPFog.d(2115249459));
        findViewById(R.id.sub_restore).setOnClickListener(new SubscribeClickListener(this,1));



        billingManager = BillingManager.getInstance(this, ProductIds.inAppIds, ProductIds.subscriptionIds);
        // The listener is assigned before connect so that callbacks from the connection reach it.
        billingManager.listener = purchaseListener;
        billingManager.connect();

        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        CameraHelper cameraHelper;
        try
        {
            cameraHelper = CameraHelper.create(this, cameraManager);
        }
        catch (CameraAccessException e)
        {
            // Without camera access, updatePriceDisplay and the logo layout listener are never set
            // up.
            return;
        }

        if(cameraHelper!=null) {
            float maxzoom = cameraHelper.getMaxZoom();
            // A maximum below 1.0 also returns before the price is shown. The int cast truncates,
            // e.g. 10.7 shows as 10.
            if(maxzoom<1.0f){
                return;
            }else {
                TextView zoomView = (TextView) findViewById(R.id.sub_zoom_txt);
                zoomView.setText(String.format(getString(R.string.subscription_zoom), (int) maxzoom));
            }
        }

        updatePriceDisplay();
        View fbutton = findViewById(R.id.sub_logo);
        fbutton.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutFixListener(this,fbutton,1));

    }
    @Override
    public final void onBackPressed() {

        // Back first closes the purchaseGroup overlay; only a second press leaves the screen with
        // a fade.
        if (purchaseGroup.getVisibility() == View.VISIBLE) {
            purchaseGroup.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen always hides the overlay.
        if (purchaseGroup!=null && purchaseGroup.getVisibility() == View.VISIBLE) {
            purchaseGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        switch(id)
        {
            case 0:
                builder.setTitle(R.string.sub_buy_notready_dialog_title);
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setMessage(R.string.sub_buy_notready_dialog_msg);
                builder.setPositiveButton(R.string.ok, null);
                return builder.create();
            case 1:
                builder.setTitle(R.string.billing_dialog_succesfull_title);
                builder.setMessage(R.string.billing_dialog_succesfull_msg);
                builder.setPositiveButton(R.string.ok, new JsResultClickListener(this,3));
                return builder.create();
        }
        return null;
    }



    /**
     * Ignored unless purchaseGroup is visible. Ids other than the first subscription and first
     * in-app id set no flag.
     */
    public final void onProductPurchased( final String product ) {

        if (purchaseGroup.getVisibility() != View.VISIBLE) {
            return;
        }


        if(product.compareTo(ProductIds.subscriptionIds[0]) == 0) {//subscription
            purchaseFlags[1] = true;
        } else if (product.compareTo(ProductIds.inAppIds[0]) == 0) {// in-app product
            purchaseFlags[0] = true;
        }
        if (purchaseFlags[0] && purchaseFlags[1]) {
            // Example: started at 1000 ms, now 1600 ms; 600 ms have passed, so hiding is posted on
            // the main looper 900 ms later.
            if (System.currentTimeMillis() - startTime < 1500L) {
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new ActionRunnable(this,1) , 1500L - (System.currentTimeMillis() - startTime));
            } else {
                purchaseGroup.setVisibility(View.GONE);
            }
            // isAvailable chooses between the success dialog and a toast saying nothing was bought
            // before.
            if( billingManager.isAvailable() ) {
                showDialog( 1 );
            } else {
                //no previous purchases
                Toast.makeText(this,getString(R.string.sub_restore_not_bought), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Looks up the first subscription id. The price is used only when the entry's details exist
     * and their product id equals the entry's sku. When entry.inApp is true, the price comes from
     * the first pricing phase of the first subscription offer; otherwise it comes from the
     * one-time offer.
     */
    public final void updatePriceDisplay()
    {


        String priceStr = null;

            ProductEntry entry = billingManager.findProduct(ProductIds.subscriptionIds[0]);
            if (entry != null) {
                if (entry.details != null) {
                    if (entry.inApp) {
                        if (entry.details.getProductId().compareTo(entry.sku) == 0) {
                            if (entry.details.getSubscriptionOfferDetails() != null && entry.details.getSubscriptionOfferDetails().size() > 0) {
                                List<ProductDetails.PricingPhase> phase = entry.details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                                if (phase.size() > 0) {
                                    priceStr = phase.get(0).getFormattedPrice();
                                }
                            }
                        }
                    } else {// one-time product
                        if (entry.details.getProductId().compareTo(entry.sku) == 0) {
                            ProductDetails.OneTimePurchaseOfferDetails details = entry.details.getOneTimePurchaseOfferDetails();
                            if (details != null) {
                                priceStr = details.getFormattedPrice();
                            }
                        }
                    }
                }
            }

        if (priceStr != null) {
            priceText.setText(String.format(getString(R.string.sub_price), priceStr));//shows loading string otherwise
            termsText.setText(String.format(getString(R.string.sub_terms), priceStr));//shows loading string otherwise
            priceLoaded = true;

        }
        // Before any price has loaded the button is tinted gray and the texts show the waiting
        // string and "....".
        if(priceLoaded){
            buyButton.clearColorFilter();
        }else{
            buyButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            termsText.setText(String.format(getString(R.string.sub_terms), "...."));
            priceText.setText(getString(R.string.sub_price_waiting));
        }
    }

    /**
     * Ignores results for any id other than the first subscription id and results that arrive
     * while the activity is finishing. Success shows a toast and closes with a fade; otherwise
     * dialog 1 is shown.
     */
    public static void handlePurchaseResult(final SubscriptionActivity act, final String sku, boolean success) {

        if( sku.compareTo(ProductIds.subscriptionIds[0]) != 0 )
            return;
        if( act.isFinishing() )
            return;

		if( success ) {
            Toast.makeText(act, R.string.remove_ads_completed_after_pending, Toast.LENGTH_SHORT).show();
            act.finish();
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else {
            act.showDialog( 1 );
        }


    }
    /**
     * The id is first passed on as a restore answer, so the overlay logic runs even for an error.
     * Status 1 gives no toast, status 7 the pending toast, and every other status the general
     * error toast.
     */
    public static void handlePurchaseError(final SubscriptionActivity act, final String sku, final int statuscode) {

        act.onProductPurchased(sku);

		if( statuscode != 1 ) {
            if( statuscode == 7 ) {
                Toast.makeText(act, R.string.remove_ads_purchase_pending, Toast.LENGTH_SHORT).show();
            }  else {
                Toast.makeText(act, R.string.remove_ads_general_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
