// Stand-in for Google Play Billing com.android.billingclient.api.PurchasesUpdatedListener: told the
// outcome of a launched billing flow (purchases may be null when none were made).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
