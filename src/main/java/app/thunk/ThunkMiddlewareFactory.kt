/*
 * Builds a ThunkMiddleware from a dispatch function and state getter, typed as a function from
 * next dispatcher to dispatcher.
 */
package app.thunk

import app.state.AppState
import org.rekotlin.DispatchFunction

object ThunkMiddlewareFactory : (DispatchFunction, () -> AppState) -> (DispatchFunction) -> DispatchFunction {

    override fun invoke(dispatch: DispatchFunction, state: () -> AppState): (DispatchFunction) -> DispatchFunction {
        return ThunkMiddleware(dispatch, state)
    }

}
