package app.video.action

import app.state.AppState

import org.rekotlin.Action as a

data class RestoreAppState(
    val appState: AppState
) : a
