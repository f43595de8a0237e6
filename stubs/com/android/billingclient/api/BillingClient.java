// Stand-in for Play Billing's BillingClient (v3 API): there is no Play Store here, so it answers unpaid; listeners run on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection always sets up, subscriptions are supported, and each SKU asked for has a
 * price. There are no purchases, unless a test has set some with
 * {@link #setPurchasesForTest(String, List)}; a billing flow ends as cancelled by the user.
 */
public final class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** The price every SKU is answered with. */
    static final String PRICE = "$4.99";

    private static final Map<String, List<Purchase>> purchasesForTest = new HashMap<>();

    /** For tests only: the purchases queryPurchases(skuType) answers from now on (null or empty: none). */
    public static synchronized void setPurchasesForTest(@NonNull String skuType, @Nullable List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            purchasesForTest.remove(skuType);
        } else {
            purchasesForTest.put(skuType, new ArrayList<>(purchases));
        }
    }

    private static synchronized List<Purchase> purchasesOf(String skuType) {
        List<Purchase> purchases = purchasesForTest.get(skuType);
        return purchases == null ? Collections.emptyList() : new ArrayList<>(purchases);
    }

    /** Marks the test purchase with [token] acknowledged; false when there is none. */
    private static synchronized boolean acknowledge(String token) {
        for (List<Purchase> purchases : purchasesForTest.values()) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if (!purchase.getPurchaseToken().equals(token)) continue;
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    purchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        // The context is ignored here, while Play Billing uses it to connect to the Play Store
        // service.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            // Does nothing here, and build works without it, unlike Play Billing, whose build
            // throws unless pending purchases were enabled.
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    public void startConnection(@NonNull BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    @NonNull
    public BillingResult isFeatureSupported(@NonNull String feature) {
        // Any feature name, known or not, answers OK while connected, while Play Billing's answer
        // depends on the feature and on the device's Play Store.
        return result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.skuType);
                json.put("price", PRICE);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    @NonNull
    public Purchase.PurchasesResult queryPurchases(@NonNull String skuType) {
        if (!connected) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchasesOf(skuType));
    }

    /** Launches a flow that the user leaves without buying: the purchases listener hears USER_CANCELED. */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener listener) {
        int code;
        if (!connected) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            code = acknowledge(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        main.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }
}
