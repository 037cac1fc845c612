// Stand-in for Google Play Billing com.android.billingclient.api.BillingClientStateListener: told by
// BillingClient.startConnection when the connection is set up (or lost).
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
