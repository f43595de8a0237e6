/*
 * Wraps a function that receives dispatch and getState as an action.
 */
package app.thunk

import app.state.AppState
import org.rekotlin.Action

data class Thunk(val body: (dispatch: (Action) -> Unit, getState: () -> AppState) -> Unit) : Action
