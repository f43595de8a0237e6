/*
 * Wraps a Play Billing client around the "pro_annually" subscription. startConnection connects
 * and, when subscriptions are supported, stores that SKU's details in skuDetails before calling
 * completion, and querySkuDetails refreshes the same field. Results from the Play screen opened by
 * launchBillingFlow reach purchasesListener, which hands OK purchases to acknowledgePurchase and
 * other response codes to errorListener. Both queryPurchases variants read subscription purchases,
 * and the callback variant opens its own connection first.
 */
package app.ads

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class BillingManager(ctx: Context) {

    object NoOpIntListener : (Int) -> Unit {
        override fun invoke(code: Int) {}
    }
    /**
     * While this is null, acknowledgePurchase sends no acknowledgement at all, so purchases stay
     * unacknowledged.
     */
    var acknowledgeListener: AcknowledgePurchaseResponseListener? = null
    var errorListener: (Int) -> Unit = NoOpIntListener

    /**
     * Filled from the first returned item by startConnection or querySkuDetails. It stays null
     * until a query answers OK with a non-empty list, and it is never cleared afterwards.
     */
    var skuDetails: SkuDetails? = null

    /**
     * With OK, a null purchase list is treated as empty, so nothing happens. Any non-OK code, a
     * user cancel included, goes to errorListener, whose default ignores it.
     */
    val purchasesListener = PurchasesUpdatedListener { code, purchases ->
        if (code.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchases.orEmpty()) {
                acknowledgePurchase(purchase)
            }
        } else {
            errorListener(code.responseCode)
        }
    }

    val billingClient: BillingClient = BillingClient.newBuilder(ctx)
        .setListener(purchasesListener)
        .enablePendingPurchases()
        .build()

    fun endConnection() {
        billingClient.endConnection()
    }

    /**
     * Only purchases that are PURCHASED and not yet acknowledged are sent. Pending or already
     * acknowledged ones are skipped with no callback, and the outcome of a sent request arrives in
     * acknowledgeListener.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            !purchase.isAcknowledged
        ) {
            acknowledgeListener?.let { listener ->
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(params, listener)
            }
        }
    }

    /**
     * Reads purchases synchronously. An error code and a missing list both yield an empty list, so
     * a caller cannot tell a failed query from having no subscription.
     */
    fun queryPurchases(): List<Purchase> =
        billingClient.queryPurchases(BillingClient.SkuType.SUBS).let { result ->
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                result.purchasesList.orEmpty()
            else
                emptyList()
        }


    /**
     * completion runs once setup finishes, whatever billingResult says, and comes after the SKU
     * lookup when subscriptions are supported. It never runs if the service disconnects before
     * setup.
     */
    fun startConnection(completion: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The subscription SKU is only queried when subscriptions are supported
                if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode ==
                    BillingClient.BillingResponseCode.OK
                ) {
                    val params = SkuDetailsParams.newBuilder()
                        .setSkusList(listOf("pro_annually"))
                        .setType(BillingClient.SkuType.SUBS)
                        .build()

                    billingClient.querySkuDetailsAsync(params) { code, detailsList ->
                        if (code.responseCode == BillingClient.BillingResponseCode.OK && detailsList?.isNotEmpty() != false) {
                            detailsList?.let {
                                skuDetails = it.first()
                            }
                        }
                        completion()
                    }
                } else {
                    completion()
                }
            }

            // Disconnects are ignored: no reconnect is tried and no listener is told.
            override fun onBillingServiceDisconnected() {

            }
        })
    }

    fun disconnect() {
        endConnection()
    }

    /**
     * Connects the client, then queries the subscriptions. callback gets true when both the setup
     * and the query answer OK.
     */
    fun queryPurchases(callback: (Boolean) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Because of &&, purchases are queried only after a successful setup, and a failed
                // setup yields false. Each call opens a new connection, and the callback never
                // runs if the service disconnects first.
                callback(billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                        billingClient.queryPurchases(BillingClient.SkuType.SUBS).billingResult
                                .responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Looks up the subscription SKU into skuDetails; callback gets the details, or null when none
     * have been loaded.
     */
    fun querySkuDetails(callback: (SkuDetails?) -> Unit) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf("pro_annually"))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        // After a failed query or an empty list the earlier skuDetails is kept, so callback may
        // get details from a previous successful lookup.
        billingClient.querySkuDetailsAsync(params) { code, detailsList ->
            if (code.responseCode == BillingClient.BillingResponseCode.OK) {
                detailsList?.firstOrNull()?.let { skuDetails = it }
            }
            callback(skuDetails)
        }
    }

    /**
     * Opens the Play purchase screen for the given SKU; the result arrives in purchasesListener.
     */
    fun launchBillingFlow(activity: Activity, sku: SkuDetails): BillingResult =
        billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setSkuDetails(sku).build())
}
