package app.settings.purchase

import app.ads.BillingManager
import app.entity.fetch.VerifyPurchaseThunk
import app.thunk.Thunk
import com.android.billingclient.api.AcknowledgePurchaseResponseListener as b_2
import com.android.billingclient.api.BillingResult as g
import app.settings.a
import app.settings.j
import com.dramelin.ugotoru.App

class PurchaseUpdateListener(

        private val billingManager: BillingManager,

        private val owner: PurchaseViewModel
): b_2 {

    override fun onAcknowledgePurchaseResponse(responseCode: g) {
        // 0 is the billing "OK" response code
        if (responseCode.a == 0) {

            // On success every purchase the query returns is queued for verification, not only the
            // newest.
            for (purchase in billingManager.queryPurchases()) {

                App.sessionStore.a(Thunk(VerifyPurchaseThunk(purchase)))
            }
        } else {

            // Any non-OK code goes straight to the view model's error code.
            owner.errorCode.j(responseCode.a)
        }
    }
}
