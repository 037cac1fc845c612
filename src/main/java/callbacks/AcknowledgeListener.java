package callbacks;

import billing.BillingManager;
import billing.ProductEntry;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Receives the result of acknowledging a verified purchase. Only an acknowledged purchase is
 * recorded; otherwise the stored state stays as it was until the next purchases query.
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final int kind;
    public final BillingManager manager;
    public final ProductEntry entry;

    public AcknowledgeListener(int kind, BillingManager manager, ProductEntry entry) {
        this.kind = kind;
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK.
        if (billingResult.getResponseCode() == 0) {
            manager.markPending(entry);
        }
    }
}
