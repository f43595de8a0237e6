// Stand-in for ReKotlin's function types: DispatchFunction, Middleware and Reducer.
package org.rekotlin

typealias DispatchFunction = (Action) -> Unit

/**
 * Gets the store's dispatch and state getter, and wraps the next dispatch function. The getter
 * returns the state as the store holds it once created (the app's thunks read it as non-null).
 */
typealias Middleware<State> = (DispatchFunction, () -> State) -> (DispatchFunction) -> DispatchFunction

/** Builds the next state from an action and the current state (null before the first one). */
typealias Reducer<ReducerStateType> = (action: Action, state: ReducerStateType?) -> ReducerStateType
