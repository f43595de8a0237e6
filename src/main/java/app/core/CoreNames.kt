package app.core

import app.state.AppState
import org.rekotlin.Store

// The names the exports use for members declared under other names.

/** The store's current state. */
internal fun Store<AppState>.currentState(): AppState = state

/** True in pro mode, which lifts the export size limit. */
internal val AppState.isPointPaymentAdLocked: Boolean
    get() = isPointPaymentAdLocked()
