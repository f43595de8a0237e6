/*
 * Maps any AppState to itself, returning the same instance unchanged.
 */
package app.ui.dialog

import app.state.AppState

object StateIdentityFunction : (AppState) -> AppState
{
    override fun invoke(state: AppState): AppState { return state } }
