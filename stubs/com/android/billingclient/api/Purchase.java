// Stand-in for Google Play Billing com.android.billingclient.api.Purchase: one purchase, read from
// its JSON text and signature. The stand-in BillingClient never makes one (it answers unpaid); only
// test code builds a Purchase, from JSON of this form:
//   {"productIds":["sku"],"purchaseState":1,"acknowledged":false,"purchaseToken":"token"}
// where purchaseState is 1 (purchased), 2 (pending) or another value (unspecified).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = parsed.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        }
        return products;
    }

    public int getPurchaseState() {
        return parsed.optInt("purchaseState", 0);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged", false);
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken", "");
    }
}
