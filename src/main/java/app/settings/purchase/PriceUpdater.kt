/*
 * Zero-argument callable that refreshes the purchase screen. It recomputes whether buying is
 * allowed and, once product details are loaded, sets the buy label with their price.
 */
package app.settings.purchase

import app.getString
import com.dramelin.ugotoru.R

class PriceUpdater(private val viewModel: PurchaseViewModel): ()-> Unit {
    override fun invoke() {
        viewModel.buyEnabled.value = viewModel.canBuy()

        // Without product details the price text is left as it was.
        viewModel.billingManager.skuDetails?.let {
            viewModel.priceText.value = viewModel.getString(
                    R.string.settings_buy_now, it.price)
        }
    }
}
