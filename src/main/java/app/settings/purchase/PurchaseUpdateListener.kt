/*
 * Handles the billing library's acknowledge callback. On success it queries the current purchases
 * and dispatches a verification thunk for each one to the app's session store. On failure it hands
 * the response code to the view model's errorCode.
 */
package app.settings.purchase

import app.ads.BillingManager
import app.entity.fetch.VerifyPurchaseThunk
import app.thunk.Thunk
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.dramelin.ugotoru.App

class PurchaseUpdateListener(

        private val billingManager: BillingManager,

        private val owner: PurchaseViewModel
): AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // 0 is the billing "OK" response code
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            // Verification is sent for every purchase returned, not only for the one just
            // acknowledged.
            for (purchase in billingManager.queryPurchases()) {

                App.sessionStore.dispatch(Thunk(VerifyPurchaseThunk(purchase)))
            }
        } else {

            owner.errorCode.value = billingResult.responseCode
        }
    }
}
