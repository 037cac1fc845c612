// Stand-in for Google Play Billing com.android.billingclient.api.PendingPurchasesParams: the
// pending-purchase options given to BillingClient.Builder.enablePendingPurchases. The stand-in makes
// no purchases, so the options are only recorded.
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    final boolean oneTimeProducts;

    private PendingPurchasesParams(boolean oneTimeProducts) {
        this.oneTimeProducts = oneTimeProducts;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;

        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            oneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts);
        }
    }
}
