/*
 * Builds a new ViewState from each AppState, as the selector that Subscription.select uses.
 */
package app.freetrial.points

import app.state.AppState

internal object ViewStateMapper : Function1<AppState, PointsDialogViewModel.ViewState> {
    override fun invoke(state: AppState) = PointsDialogViewModel.ViewState(state)
}
