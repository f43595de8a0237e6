/*
 * Handles taps in the purchase dialog and picks the behaviour by an integer action code. Every
 * branch casts the target to PurchaseDialog, and codes 0 and 1 do the same thing.
 */
package app.settings.purchase

import android.view.View
import com.android.billingclient.api.BillingClient

class PurchaseClickListener(
        private val action: Int,
        private val target: Any
) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (action) {
            // Codes 0 and 1 both close the dialog with a fade.
            0 -> {
                (target as PurchaseDialog).dismissWithFade()
            }
            1 -> {
                (target as PurchaseDialog).dismissWithFade()
            }
            2 -> {
                with (target as PurchaseDialog) {
                    val activity = requireActivity()
                    // While the SKU details are still null a tap does nothing, so the buy button
                    // has no effect until they load.
                    viewModel.billingManager.skuDetails?.also {
                        // the purchase stays pending only when the billing flow could be launched
                        viewModel.purchasePending.value =
                                viewModel.billingManager.launchBillingFlow(activity, it).responseCode == BillingClient.BillingResponseCode.OK
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
