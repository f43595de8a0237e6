/*
 * Turns a whole AppState into the SettingsState that SettingsViewModel receives.
 */
package app.settings

import app.state.AppState

internal object SettingsStateMapper :
    (AppState) -> SettingsViewModel.SettingsState {
    override fun invoke(state: AppState): SettingsViewModel.SettingsState =
            SettingsViewModel.SettingsState(state)
}
