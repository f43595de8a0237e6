/*
 * Function object that reads the pointPaymentAd state from an AppState.
 */
package app.playback

import app.state.AppState
import app.state.PointPaymentAdState

object SettingsModeGetter : (AppState) -> PointPaymentAdState {
    override fun invoke(state: AppState): PointPaymentAdState = state.pointPaymentAd
}
