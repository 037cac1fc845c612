/*
 * Callback contract through which purchase, pending and product-loading events are reported.
 */
package billing;

public interface BillingListener {
    void onPending(String sku);

    void onPendingState(String sku, boolean pending);

    void onProductsLoaded();

    void onPurchaseError(int responseCode, String sku);
}
