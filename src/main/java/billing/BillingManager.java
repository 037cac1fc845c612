/*
 * Keeps a local record of Google Play purchases for a fixed pair of products and reports changes
 * to one optional BillingListener. The BillingClient is built once in the constructor with this
 * object as its purchase listener, and connect must have succeeded before queryPurchases does
 * anything. Purchase lists go through processPurchases, which verifies signatures, acknowledges
 * new purchases and writes purchase-time and pending flags through ProductEntry into the shared
 * PreferenceStore. These lists come from queryPurchases (via PurchaseQueryListener) and from
 * successful onPurchasesUpdated calls. isPurchased reads those same flags back, and
 * onProductDetailsResponse attaches fetched ProductDetails to the static product entries.
 */
package billing;

import work.cancel.PreferenceStore;

import config.ProductIds;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.f_2;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import text.TextJoiner;

import callbacks.AcknowledgeListener;
import app.webview.compat.MultiTypeAdapter;

public final class BillingManager implements PurchasesUpdatedListener, ProductDetailsResponseListener {
    /**
     * Static table shared by every instance, built once from the first subscription id and the
     * first in-app id in ProductIds; findProduct, isPurchased and onProductDetailsResponse only
     * know these two entries.
     */
    public static final ProductEntry[] products;
    /**
     * Optional; every callback site checks it for null, so events are dropped while it is unset.
     */
    public BillingListener listener;
    public final PreferenceStore prefs;
    /**
     * Ids passed to processPurchases by the in-app query; any listed id absent from that query's
     * result has its stored state reset.
     */
    public final List inAppSkus;
    /**
     * Same role for the subscription query.
     */
    public final List subsSkus;
    public static BillingManager instance = null;
    public final BillingClient billingClient;

    static {
        // Only index 0 of each id array is used, so both arrays must be non-empty or class
        // initialization fails.
        String[] subscriptionIds = ProductIds.subscriptionIds;
        String[] inAppIds = ProductIds.inAppIds;
        products = new ProductEntry[]{new ProductEntry(subscriptionIds[0], true), new ProductEntry(inAppIds[0], false)};
    }

    public BillingManager(AppCompatActivity activity, String[] inapps, String[] subscriptions) {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        this.prefs = store;
        this.inAppSkus = Arrays.asList(inapps);
        this.subsSkus = Arrays.asList(subscriptions);
        // Pending one-time purchases are enabled, so processPurchases can see purchase state 2
        // (PENDING) and record it.
        BillingClient client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        this.billingClient = client;
    }

    /**
     * Answers from the locally stored purchase flags only; it makes no call to the billing
     * service.
     */
    public final boolean isAvailable() {
        return isPurchased();
    }

    /**
     * True when any tracked product has a stored purchase time.
     */
    public final boolean isPurchased() {
        // ProductEntry.isPurchased counts only a stored time above zero, so a missing key or a
        // reset entry holding Long.MIN_VALUE reads as not purchased.
        for (ProductEntry productEntry : products) {
            if (productEntry.isPurchased(this.prefs)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the first call the stored instance is returned and later activity and id arguments are
     * ignored.
     */
    public static BillingManager getInstance(AppCompatActivity activity, String[] inapps, String[] subscriptions) {
        if (instance == null) {
            instance = new BillingManager(activity, inapps, subscriptions);
        }
        return instance;
    }

    /**
     * Linear search by exact id match; returns null for unknown ids, which callers treat as
     * products to ignore.
     */
    public static ProductEntry findProduct(String productId) {
        for (ProductEntry productEntry : products) {
            if (productId.compareTo(productEntry.sku) == 0) {
                return productEntry;
            }
        }
        return null;
    }

    /**
     * Records the entry as bought now and clears its pending flag; the old pending value is read
     * first so the listener learns whether the purchase had been pending before this call.
     */
    public final void markPending(ProductEntry productEntry) {
        PreferenceStore preferenceStore = this.prefs;
        String pendingKey = TextJoiner.join(productEntry.sku, "_pending");
        boolean pending = ((SharedPreferences) preferenceStore.sharedPreferences).getBoolean(pendingKey, false);
        productEntry.setPurchaseTime(preferenceStore, true);
        productEntry.setPending(preferenceStore, false);
        BillingListener billingListener = this.listener;
        if (billingListener != null) {
            billingListener.onPendingState(productEntry.sku, pending);
        }
    }


    /**
     * Does nothing when already connected; otherwise the connection result is handled by a
     * MultiTypeAdapter bound to this manager.
     */
    public final void connect() {
        BillingClient billingClient = this.billingClient;
        if (billingClient.isReady()) {
            return;
        }
        billingClient.startConnection(new MultiTypeAdapter(this, 12));
    }

    /**
     * Applies each purchase's state to the matching ProductEntry records, then, when skus is
     * non-null, resets every listed product that no purchase mentioned. Passing null, as
     * onPurchasesUpdated does, skips that reset, so a partial update cannot clear products it did
     * not report.
     */
    public final void processPurchases(List purchases, List skus) {
        // Collects every product id seen, including ids not in the table, so only ids truly absent
        // from the result are reset.
        final HashSet seenSkus = new HashSet();
        Iterator iterator = purchases.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Purchase purchase = (Purchase) iterator.next();
            List<String> products = purchase.getProducts();
            // Purchases carrying no product ids add nothing to seenSkus and change no state.
            if (products.isEmpty()) {
                continue;
            } else {
                // Read once per purchase; every product id in a purchase shares this state.
                final int purchaseState = purchase.getPurchaseState();
                Iterator<String> productIterator = purchase.getProducts().iterator();
                while (productIterator.hasNext()) {
                    String sku = productIterator.next();
                    seenSkus.add(sku);
                    final ProductEntry entry = findProduct(sku);
                    if (entry == null) {
                        // Si el producto no está en nuestra lista, lo ignoramos.
                        continue;
                    }

                    // State 1 is the library's PURCHASED; the purchase is acted on only after its
                    // signature checks out against originalJson.
                    if (purchaseState == 1) { // Estado: Adquirida
                        String originalJson = purchase.getOriginalJson();
                        String signature = purchase.getSignature();
                        boolean verified;
                        // An empty JSON or signature leaves verified false without attempting
                        // verification.
                        if (!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy77QvEYzrafEUQD/gfndSS4pxhih27/e4etE4F2SdbUvDSj07iiOj3sTMVpaHE11NHNN2zTdKOuBL7OQpDhkdGAK7C3+FvG0PO3lGYmazeIs4rQ6qvtUiS+AyRnAdnAb8ViI+V1xhCRCeMo5EBP3SntSDSGeOuIEHr/c00+XR13ESdqB7x4SIu8BROGe8rzGeb3kpLSq8LNIg46Qy7/8P5eyBR+xUPgFrDp3/pwi9qzO9OYj1+DXRvEi9ghVwR83tH2DtssgDqKEz8V6EpT7JaVv7JzPc+BFETnaq7mDfd4KwIuQ+fMuVihCpKnbImjWDr638r+kad2cV0ppuloXuQIDAQAB") && !TextUtils.isEmpty(signature)) {
                            // An IOException thrown anywhere in this block is caught below and
                            // counts as a failed check.
                            try {
                                PublicKey publicKey = f_2.g();
                                verification:
                                {
                                    byte[] signatureBytes;
                                    try {
                                        // Flag 0 is Base64.DEFAULT; malformed input ends the
                                        // labeled block early with verified false.
                                        signatureBytes = Base64.decode(signature, 0);
                                    } catch (IllegalArgumentException e) {
                                        // La firma no es Base64 válido.
                                        verified = false;
                                        break verification;
                                    }
                                    try {
                                        // SHA1withRSA over the bytes of originalJson; a false
                                        // result from verify, a bad key or a signature error all
                                        // leave verified false.
                                        Signature verifier = Signature.getInstance("SHA1withRSA");
                                        verifier.initVerify(publicKey);
                                        verifier.update(originalJson.getBytes());
                                        verified = verifier.verify(signatureBytes);
                                    } catch (NoSuchAlgorithmException e) {
                                        // A missing algorithm is not treated as a bad purchase; it
                                        // escapes processPurchases as an unchecked exception.
                                        throw new RuntimeException(e);
                                    } catch (InvalidKeyException | SignatureException e) {
                                        verified = false;
                                    }
                                }
                            } catch (IOException unused) {
                                verified = false;
                            }
                        } else {
                            verified = false;
                        }
                        // An unverified purchase changes no stored state and triggers no callback,
                        // so the product keeps whatever flags it had.
                        if (verified) {
                            // La firma es válida, continuamos.
                            if (!purchase.isAcknowledged()) {
                                // New purchases are acknowledged first; their stored state is not
                                // written here but left to the AcknowledgeListener callback.
                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                                // El resultado de la confirmación lo procesa AcknowledgeListener.
                                this.billingClient.acknowledgePurchase(params, new AcknowledgeListener(2, this, entry));
                            } else {
                                // La compra ya estaba confirmada.
                                if (!entry.isPurchased(this.prefs)) {
                                    // Runs only the first time an acknowledged purchase is seen
                                    // locally; already recorded ones keep their original purchase
                                    // time and fire no callback.
                                    markPending(entry);
                                }
                            }
                        }
                    } else if (purchaseState == 2) { // Estado: Pendiente
                        // State 2 is PENDING: the product is marked not bought and pending, so
                        // isPurchased stays false until a later PURCHASED result.
                        entry.setPurchaseTime(this.prefs, false);
                        entry.setPending(this.prefs, true);
                        BillingListener listener = this.listener;
                        if (listener != null) listener.onPending(sku);
                    } else { // Estado: Desconocido
                        // Any other state, such as 0 (UNSPECIFIED_STATE), wipes both flags and
                        // reports code 1 for this id.
                        entry.setPending(this.prefs, false);
                        entry.setPurchaseTime(this.prefs, false);
                        BillingListener listener = this.listener;
                        if (listener != null) listener.onPurchaseError(1, sku);
                    }
                }
            }
        }

        // Comprobamos productos que estaban en nuestra lista de skus pero no llegaron en las compras.
        if (skus != null) {
            // Example: if inAppSkus lists two table ids and the query returns a purchase for only
            // the first, the second has both flags cleared and onPurchaseError(1, id) fires for
            // it.
            for (String missingSku : (List<String>) skus) {
                if (!seenSkus.contains(missingSku)) {
                    final ProductEntry missingEntry = findProduct(missingSku);
                    if (missingEntry == null) continue;
                    // Reseteamos su estado.
                    missingEntry.setPending(this.prefs, false);
                    missingEntry.setPurchaseTime(this.prefs, false);
                    BillingListener listener = this.listener;
                    if (listener != null) listener.onPurchaseError(1, missingSku);
                }
            }
        }
    }

    /**
     * Returns silently when not connected; otherwise starts two independent async queries whose
     * results may arrive in any order, each passed to processPurchases with its own id list.
     */
    public final void queryPurchases() {
        if (!this.billingClient.isReady()) {
            return;
        }
        // Type 0 routes the subscription results with subsSkus.
        PurchaseQueryListener purchaseQueryListener = new PurchaseQueryListener(this, 0);
        BillingClient billingClient = this.billingClient;
        QueryPurchasesParams subParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryPurchasesAsync(subParams, purchaseQueryListener);

        // Type 1 routes the in-app results with inAppSkus.
        PurchaseQueryListener purchaseQueryListener2 = new PurchaseQueryListener(this, 1);
        BillingClient billingClient2 = this.billingClient;
        QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient2.queryPurchasesAsync(inAppParams, purchaseQueryListener2);
    }

    /**
     * Stores fetched ProductDetails on matching table entries and calls onProductsLoaded only if
     * at least one entry was updated.
     */
    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        int responseCode = billingResult.getResponseCode();
        billingResult.getDebugMessage();
        // 0 is BillingResponseCode.OK; any failure is dropped without a callback.
        if (responseCode != 0) {
            return;
        }
        boolean updated = false;
        // Locks the shared static table while its details fields are written.
        synchronized (products) {
            Iterator iterator = productDetailsList.iterator();
            while (iterator.hasNext()) {
                ProductDetails productDetails = (ProductDetails) iterator.next();
                ProductEntry productEntry = findProduct(productDetails.getProductId());
                if (productEntry != null) {
                    productEntry.details = productDetails;
                    updated = true;
                }
            }
        }
        BillingListener billingListener = this.listener;
        if (billingListener == null || !updated) {
            return;
        }
        billingListener.onProductsLoaded();
    }

    /**
     * A successful update with a list is processed without an id list, so no product is reset. Any
     * other result reports its code against the id stored under the billingID preference, then
     * handles two codes specially.
     */
    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0 && purchases != null) {
            processPurchases(purchases, null);
        } else {
            // A missing key yields an empty string, which is still passed to onPurchaseError.
            String billingId = ((SharedPreferences) this.prefs.sharedPreferences).getString("MegaZoomCamera.billingID", "");
            BillingListener billingListener = this.listener;
            if (billingListener != null && billingId != null) {
                billingListener.onPurchaseError(responseCode, billingId);
            }
            // Code 7 is ITEM_ALREADY_OWNED, so purchases are re-queried to restore local state;
            // all other codes except 1 stop here.
            if (responseCode != 1) {
                if (responseCode == 7) {
                    queryPurchases();
                    return;
                }
                return;
            }
            // Code 1 is USER_CANCELED: the stored id's pending flag is cleared but its purchase
            // time is left untouched. Example: with a stored id equal to products[0].sku,
            // onPurchaseError(1, id) fires and then that id's pending flag is set to false.
            if (billingId != null && !billingId.isEmpty()) {
                ProductEntry entry = findProduct(billingId);
                if (entry != null) {
                    entry.setPending(this.prefs, false);
                    return;
                }
                return;
            }
            return;
        }
    }


}
