/*
 * Receives the result of one asynchronous purchase query and hands it to its BillingManager's
 * processPurchases together with the id list matching the query type, so ids missing from the
 * result get reset.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseQueryListener implements PurchasesResponseListener {
    // 0: suscripciones; cualquier otro valor: compras únicas.
    public final int queryType;
    public final BillingManager manager;

    public PurchaseQueryListener(BillingManager billingManager, int queryType) {
        this.queryType = queryType;
        this.manager = billingManager;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        switch (this.queryType) {
            case 0: {
                BillingManager manager = this.manager;
                // Non-OK responses are dropped: nothing is processed or reset and no listener
                // callback fires, so stored flags stay as they were.
                if (billingResult.getResponseCode() == 0) {
                    manager.processPurchases(purchases, manager.subsSkus);
                    return;
                }
                return;
            }
            default: {
                BillingManager manager = this.manager;
                if (billingResult.getResponseCode() == 0) {
                    manager.processPurchases(purchases, manager.inAppSkus);
                    return;
                }
                return;
            }
        }
    }
}
