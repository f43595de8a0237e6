package app.thunk

import app.state.AppState

object ThunkMiddlewareFactory : (Dispatch, () -> AppState) -> (Dispatch) -> Dispatch {

    /**
     * Receives the store's dispatch and state getter before the chain is built.
     */
    override fun invoke(dispatch: Dispatch, state: () -> AppState): (Dispatch) -> Dispatch {
        return ThunkMiddleware(dispatch, state)
    }

}
