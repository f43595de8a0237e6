/*
 * Reacts to the purchase view model's LiveData and picks the behaviour by an integer action code.
 * Code 0 follows the pending flag, 1 the pro mode flag and 2 the invalid signature flag.
 */
package app.settings.purchase

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.ui.dialog.CheckToast
import com.dramelin.ugotoru.R

class PurchaseObserver<T>(
        private val action: Int,
        private val target: Any
) : Observer<T>
{
    override fun onChanged(t: T) {
        when (action) {
            0 -> {
                // While a purchase is pending, the buy button is disabled and deactivated and the
                // progress view is shown. The buyEnabled observer also sets isActivated, so the
                // latest change from either observer decides it.
                val enabled = t as Boolean
                (target as PurchaseDialog).binding.purchases.apply {
                    this@PurchaseObserver.also {
                        isEnabled = !enabled
                        isActivated = !enabled
                        (target as PurchaseDialog).binding.progress.visibility = if (enabled) View.VISIBLE else View.GONE
                    }
                }
            }
            1 -> {
                // False or null values are ignored. On true, the success toast shows and the
                // dialog closes.
                if (t == true) {
                    CheckToast.makeCheck((target as PurchaseDialog).requireContext(), R.string.settings_thunks, R.string.settings_enjoy).show()
                    (target as PurchaseDialog).dismissWithFade()
                }
            }
            2 -> {
                if (t == true) {
                    AlertDialog.Builder((target as PurchaseDialog).requireContext()).apply {
                        setTitle(R.string.failed_valid_billing)
                        setMessage(R.string.check_and_restart)
                        // The OK button resets the invalid signature flag.
                        setPositiveButton(R.string.ok, ResetClickListener)
                    }.show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
