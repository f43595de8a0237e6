// Stand-in for Play Billing's BillingFlowParams (v3 API): the SKU to buy.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        private Builder() {}

        @NonNull
        public Builder setSkuDetails(@NonNull SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        @NonNull
        public BillingFlowParams build() {
            // Builds even when no SKU was set, unlike Play Billing, which throws.
            return new BillingFlowParams(skuDetails);
        }
    }
}
