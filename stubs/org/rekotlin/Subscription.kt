// Stand-in for ReKotlin's Subscription: a chain of select/skipRepeats steps between a Store's state and one subscriber.
package org.rekotlin

class Subscription<State> internal constructor() {

    private var observer: ((State?, State) -> Unit)? = null

    internal fun observe(observer: (State?, State) -> Unit) {
        this.observer = observer
    }

    internal fun newValues(oldState: State?, newState: State) {
        observer?.invoke(oldState, newState)
    }

    /** A subscription that passes on the part of each state that [selector] picks. */
    fun <Substate> select(selector: (State) -> Substate): Subscription<Substate> {
        val next = Subscription<Substate>()
        observe { old, new -> next.newValues(old?.let(selector), selector(new)) }
        return next
    }

    /** A subscription that drops a state when [isRepeat] says it repeats the previous one. */
    fun skipRepeats(isRepeat: (oldState: State, newState: State) -> Boolean): Subscription<State> {
        val next = Subscription<State>()
        observe { old, new ->
            if (old == null || !isRepeat(old, new)) next.newValues(old, new)
        }
        return next
    }

    /** A subscription that drops a state equal (==) to the previous one. */
    fun skipRepeats(): Subscription<State> = skipRepeats { old, new -> old == new }
}
