/*
 * Holds a dispatch function and state getter, and wraps each next dispatcher in a DispatchWrapper
 * that runs thunks.
 */
package app.thunk

import app.state.AppState
import org.rekotlin.DispatchFunction

class ThunkMiddleware(val dispatch: DispatchFunction,
                      val getState: () -> AppState) : (DispatchFunction) -> DispatchFunction {

    override fun invoke(next: DispatchFunction): DispatchFunction {
        return DispatchWrapper(this, next)
    }
}
