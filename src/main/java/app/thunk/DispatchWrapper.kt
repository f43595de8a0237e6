package app.thunk

import org.rekotlin.Action
import org.rekotlin.DispatchFunction

// Runs thunks with the store's dispatch and state; any other action goes on to the next dispatcher.
class DispatchWrapper(private val outer: ThunkMiddleware, private val next: DispatchFunction) : DispatchFunction {

    override fun invoke(action: Action) {
        if (action is Thunk) {
            // Uses the store's dispatch, not next, so actions from the body run the whole chain
            // again.
            action.body(outer.dispatch, outer.getState)
        } else {
            this.next(action)
        }
    }
}
