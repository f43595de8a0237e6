package app.thunk

/**
 * The store's dispatch function, as the thunk middleware passes it on.
 */
typealias Dispatch = org.rekotlin.DispatchFunction
