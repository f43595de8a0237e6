package app.settings.purchase

import app.getAppString
import com.dramelin.ugotoru.R
import app.settings.j

class PriceUpdater(private val viewModel: PurchaseViewModel): ()-> Unit {
    override fun invoke() {
        viewModel.buyEnabled.j(viewModel.canBuy())

        // The price text stays as it was until SKU details have loaded.
        viewModel.billingManager.skuDetails?.let {
            viewModel.priceText.j(getAppString(
                    viewModel, R.string.settings_buy_now, it.price))
        }
    }
}
