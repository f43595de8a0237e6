package app.thunk

import app.state.AppState

class ThunkMiddleware(val dispatch: Dispatch,
                      val getState: () -> AppState) : (Dispatch) -> Dispatch {

    /**
     * Each call wraps the given next dispatcher so the chain can be built in order.
     */
    override fun invoke(next: Dispatch): Dispatch {
        return DispatchWrapper(this, next)
    }
}
