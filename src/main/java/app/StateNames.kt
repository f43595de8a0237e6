package app

import app.state.AppState
import app.video.enums.Speed
import com.dramelin.ugotoru.App

// The names the mirror's scrub setup reads the state under.

internal val App.Companion.appState: AppState
    get() = App.sessionStore.state

/** The scrub speed setting, Slow, Medium or Fast. */
internal val AppState.scrubSensitivity: Speed
    get() = scrubSpeedType
