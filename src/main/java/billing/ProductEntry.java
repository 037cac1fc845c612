/*
 * Holds one product id, an inApp flag and optionally its fetched ProductDetails, and persists two
 * per-id preferences in a PreferenceStore: a purchase time under the id joined with "_b" and a
 * pending flag under the id plus "_pending". BillingManager writes these during purchase
 * processing and reads them back to decide ownership.
 */
package billing;

import work.cancel.PreferenceStore;

import android.content.SharedPreferences;

import com.android.billingclient.api.ProductDetails;
import text.TextJoiner;

public final class ProductEntry {
    public ProductDetails details;
    public final boolean inApp;
    public final String sku;

    public ProductEntry(String sku, boolean inApp) {
        this.sku = sku;
        this.inApp = inApp;
    }

    public final boolean isPurchased(PreferenceStore store) {
        String key = TextJoiner.join(this.sku, "_b");
        return ((SharedPreferences) store.sharedPreferences).getLong(key, Long.MIN_VALUE) > 0;
    }

    public final void setPending(PreferenceStore store, boolean pending) {
        store.putBoolean(this.sku + "_pending", pending);
    }

    // Guarda la hora de compra, o Long.MIN_VALUE si no está comprado.
    public final void setPurchaseTime(PreferenceStore preferences, boolean purchased) {
        String key = TextJoiner.join(this.sku, "_b");
        preferences.putLong(purchased ? System.currentTimeMillis() : Long.MIN_VALUE, key);
    }
}
