/*
 * Runs through the BillingManager connection set up by App.purchaseRestore and turns the queried
 * purchases into store actions. An empty result dispatches CheckReceipt with isPro false.
 * Otherwise unacknowledged purchases are handed to an acknowledge listener, each purchased and
 * acknowledged one is verified through a thunk, and each pending one sets the billing-pending
 * flag.
 */
package com.dramelin.ugotoru

import app.video.action.CheckReceipt
import app.video.action.SetBillingPending
import app.thunk.Thunk
import app.entity.fetch.VerifyPurchaseThunk
import app.ads.BillingManager

import com.android.billingclient.api.Purchase

class PurchaseRestorer(private val billingManager: BillingManager) : () -> Unit {

    override fun invoke() {
        val purchases = this.billingManager.queryPurchases()
        if (purchases.isEmpty()) {
            App.sessionStore.dispatch(
                CheckReceipt(isPro = false)
            )
            return
        }
        // Collects only unacknowledged purchases. The listener is assigned before the loop below
        // calls acknowledgePurchase, so it is already in place when those calls run.
        val list = arrayListOf<Purchase>()
        purchases.forEach {
            if (it.isAcknowledged == false) {
                list.add(it)
            }
        }
        if (list.isNullOrEmpty() == false) {
            this.billingManager.acknowledgeListener = AcknowledgeListener(list)
        }
        purchases.forEach {
            val purchaseState = it.purchaseState
            when (purchaseState) {
                // An unacknowledged purchase is only acknowledged here, and only already
                // acknowledged purchases are verified. PENDING sets the flag to true, and every
                // other state dispatches nothing.
                Purchase.PurchaseState.PURCHASED -> {
                    if (it.isAcknowledged == false) {
                        this.billingManager.acknowledgePurchase(it)
                    } else {
                        App.sessionStore.dispatch(SetBillingPending(false))
                        App.sessionStore.dispatch(Thunk(VerifyPurchaseThunk(it)))
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    App.sessionStore.dispatch(SetBillingPending(true))
                }
                else -> {
                }
            }
        }
    }
}
