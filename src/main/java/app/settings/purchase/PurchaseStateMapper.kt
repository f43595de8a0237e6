/*
 * Narrows an AppState subscription with rekotlin's select, so subscribers get only the
 * PurchaseState built by PurchaseStateToUiMapper.
 */
package app.settings.purchase

import app.state.AppState
import org.rekotlin.Subscription

object PurchaseStateMapper : (Subscription<AppState>) -> Subscription<PurchaseViewModel.PurchaseState> {

    override fun invoke(subscription: Subscription<AppState>): Subscription<PurchaseViewModel.PurchaseState> {
        return subscription.select(PurchaseStateToUiMapper)
    }
}
