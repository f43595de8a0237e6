// Stand-in for ReKotlin's Action, StateType and the init action the Store dispatches when it starts without a state.
package org.rekotlin

/** Anything that can be dispatched to a [Store]. */
interface Action

/** Marks a type that a [Store] keeps as its state. */
interface StateType

/** Dispatched by a [Store] created without a state, so the reducer builds the first one from null. */
class ReKotlinInit : Action
