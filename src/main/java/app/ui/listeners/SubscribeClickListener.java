/*
 * Starts a subscription purchase or a purchase restore through the Play Billing client held by the
 * subscription screen. Mode 0 needs a loaded price, a ready client and product details before it
 * launches the billing flow, and any failed check ends at dialog 0. The default mode shows dialog
 * 1 when the billing manager reports isAvailable. Otherwise, with a ready client, it shows the
 * purchase group, resets the activity's flags and start time, and queries purchases. When neither
 * applies, it shows a toast.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import billing.BillingManager;
import billing.ProductEntry;
import config.ProductIds;
import work.cancel.PreferenceStore;

import java.util.ArrayList;

import np.NPFog;

/** Handles the subscribe and restore buttons of the subscription screen. */
public final class SubscribeClickListener implements View.OnClickListener {

    public final int mode;
    public final SubscriptionActivity activity;

    public SubscribeClickListener(SubscriptionActivity activity, int mode) {
        this.activity = activity; this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        SubscriptionActivity a = activity;
        switch (mode) {
            case 0: // Subscribe button
                if (a.priceLoaded) {
                // Only the first subscription id is used for this purchase.
                String productId = ProductIds.subscriptionIds[0];
                BillingClient client = a.billingManager.billingClient;
                if (client.isReady()) {
                    ProductEntry entry = BillingManager.findProduct(productId);
                    if (entry != null && entry.details != null) {
                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(entry.details);
                        // When the entry is marked inApp, the token of the first subscription
                        // offer is attached if one exists. With no offers, the params carry the
                        // product details alone.
                        if (entry.inApp) { String offerToken = entry.details.getSubscriptionOfferDetails() != null && !entry.details.getSubscriptionOfferDetails().isEmpty() ? entry.details.getSubscriptionOfferDetails().get(0).getOfferToken() : null; if (offerToken != null) paramsBuilder.setOfferToken(offerToken); }
                        ArrayList<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>(); paramsList.add(paramsBuilder.build());
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
                        // The product id is stored in preferences before the billing flow starts.
                        SharedPreferences.Editor editor = ((SharedPreferences) PreferenceStore.getInstance(a).sharedPreferences).edit(); editor.putString("MegaZoomCamera.billingID", productId); editor.apply();
                        BillingResult result = client.launchBillingFlow(a, flowParams);
                        // Only a launch that returns OK exits early. Any other response code, like
                        // every failed check above, falls through to dialog 0.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) return;
                    }
                }
                }
                a.showDialog(0); // purchase could not be started
                break;
            default: // Restore button
                // When isAvailable is true, dialog 1 is shown and the client is never touched.
                if (a.billingManager != null) { if (a.billingManager.isAvailable()) { a.showDialog(1); return; }
                // Both purchase flags are cleared and startTime is set to now before
                // queryPurchases is called.
                BillingClient client = a.billingManager.billingClient; if (client != null && client.isReady()) { a.purchaseGroup.setVisibility(View.VISIBLE); a.startTime = System.currentTimeMillis(); a.purchaseFlags[0] = false; a.purchaseFlags[1] = false; a.billingManager.queryPurchases(); return; } }
                // Reached when billingManager is null, its client is null, or the client is not
                // ready.
                Toast.makeText(a, a.getString(NPFog.d(2115118300)), Toast.LENGTH_LONG).show();
                break;
        }
    }

}
