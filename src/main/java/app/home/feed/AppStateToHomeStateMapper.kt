/*
 * Projects the app state onto the home screen state via State's AppState constructor.
 */
package app.home.feed

import app.state.AppState

object AppStateToHomeStateMapper : (AppState) -> HomeViewModel.State {
    override fun invoke(appState: AppState) = HomeViewModel.State(appState)
}
