/*
 * Builds a new PurchaseState from the whole AppState it is given.
 */
package app.settings.purchase

import app.state.AppState

object PurchaseStateToUiMapper : (AppState) -> PurchaseViewModel.PurchaseState {

    override fun invoke(state: AppState): PurchaseViewModel.PurchaseState {
        return PurchaseViewModel.PurchaseState(state)
    }
}
