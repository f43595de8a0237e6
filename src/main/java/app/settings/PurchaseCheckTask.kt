/*
 * Run by a Timer, it builds a BillingManager from viewModel.i_3 and queries purchases only once
 * the connection callback fires.
 */
package app.settings

import app.ads.BillingManager
import app.entity.fetch.VerifyPurchaseThunk
import app.thunk.Thunk
import app.video.action.CheckReceipt
import com.dramelin.ugotoru.App
import java.util.Date
import java.util.TimerTask

class PurchaseCheckTask(private val viewModel: SettingsViewModel,
        private val date: Date) : TimerTask() {

    override fun run() {

        val billingManager = BillingManager(viewModel.i_3)
        billingManager.startConnection {
            billingManager.run {
                // read content
                val purchases = queryPurchases()

                when {
                    // With no purchases, a CheckReceipt carrying the task's date as end of pro
                    // mode and isPurchasing false goes to sessionStore.a; otherwise each purchase
                    // gets its own VerifyPurchaseThunk.
                    purchases.isEmpty() -> {
                        App.sessionStore.a(CheckReceipt(endOfProMode = date,
                                isPurchasing = false))
                    }
                    else -> purchases.forEach { purchase ->
                        App.sessionStore.a(Thunk(VerifyPurchaseThunk(purchase)))
                    }
                }
                // Runs inside the callback after every hand-off, so each run closes the connection
                // it opened.
                disconnect()
            }
        }
    }
}
