/*
 * Rekotlin action carrying a complete AppState value as its only field.
 */
package app.video.action

import app.state.AppState

import org.rekotlin.Action

data class RestoreAppState(
    val appState: AppState
) : Action
