package app.video.action

import app.state.AppState

import z.a.a

data class RestoreAppState(
    val appState: AppState
) : a
