/*
 * Shows PurchaseDialog on MainActivity, idles the main looper twice so the price can arrive, and
 * checks the Buy button's text and enabled state. After a click, it checks that the view model
 * does not report a pending purchase and that isPointPaymentAdLocked is false in the session
 * store.
 */
package app.settings.purchase

import android.os.Looper
import app.ui.dialog.BlurDialogFragment
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The purchase dialog shows the subscription's price from the billing client and starts the
 * purchase on Buy; the billing client answers unpaid, so Pro mode stays off.
 */
@RunWith(AppTestRunner::class)
class PurchaseDialogTest {

    @Test
    fun priceShownAndUnpaidPurchaseLeavesProOff() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.showBlurDialog(PurchaseDialog())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager
                .findFragmentByTag(BlurDialogFragment::class.java.simpleName) as PurchaseDialog
        // A second idle runs work that was posted during the first one.
        shadowOf(Looper.getMainLooper()).idle()

        val buy = dialog.binding.purchases
        // The price is put into the settings_buy_now string, so the label follows that resource's
        // wording.
        assertEquals(activity.getString(R.string.settings_buy_now, "$4.99"), buy.text.toString())
        assertTrue(buy.isEnabled)

        buy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Compared with false rather than checked as false-or-null, so a null value also fails.
        assertEquals(false, dialog.viewModel.purchasePending.value)
        assertFalse(App.sessionStore.state.isPointPaymentAdLocked())
    }
}
