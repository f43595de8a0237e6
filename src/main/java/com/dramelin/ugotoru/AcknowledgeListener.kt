package com.dramelin.ugotoru

import app.entity.fetch.VerifyPurchaseThunk
import app.thunk.Thunk
import app.video.action.SetBillingPending
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Set by PurchaseRestorer before it acknowledges purchases. Once an acknowledgement succeeds, the
 * purchased items of the list are verified as PurchaseRestorer verifies acknowledged ones, and the
 * list is emptied so a later response does not queue them again.
 */
class AcknowledgeListener(private val purchases: ArrayList<Purchase>) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchases.clear()
        purchased.forEach {
            App.sessionStore.dispatch(SetBillingPending(false))
            App.sessionStore.dispatch(Thunk(VerifyPurchaseThunk(it)))
        }
    }
}
