package app.thunk

import app.state.AppState
import org.rekotlin.Action as a

/**
 * An action whose body is run with the store's dispatch and state.
 */
data class Thunk(val body: (dispatch: (a) -> Unit, getState: () -> AppState) -> Unit) : a
