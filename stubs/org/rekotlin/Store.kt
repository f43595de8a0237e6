// Stand-in for ReKotlin's Store: keeps the state, runs each action through the middleware to the reducer, and tells the subscribers.
package org.rekotlin

import java.util.concurrent.CopyOnWriteArrayList

class Store<State : StateType>(
    private val reducer: Reducer<State>,
    state: State?,
    middleware: List<Middleware<State>> = emptyList(),
    private val automaticallySkipRepeats: Boolean = true
) {

    private class Entry<State>(val subscriber: StoreSubscriber<*>, val root: Subscription<State>)

    private val subscriptions = CopyOnWriteArrayList<Entry<State>>()

    private var isDispatching = false

    private var currentState: State? = state

    /** The current state; it exists from the end of the constructor on. */
    val state: State
        get() = currentState!!

    private val defaultDispatchFunction: DispatchFunction = { action -> defaultDispatch(action) }

    private val dispatchFunction: DispatchFunction = middleware.reversed().fold(defaultDispatchFunction) { next, mw ->
        mw({ action: Action -> dispatch(action) }, { this.state })(next)
    }

    init {
        if (state == null) dispatch(ReKotlinInit())
    }

    private fun defaultDispatch(action: Action) {
        if (isDispatching) {
            throw Exception(
                "ReKotlin:ConcurrentMutationError- Action has been dispatched while a previous action is being processed."
            )
        }
        isDispatching = true
        val newState = try {
            reducer(action, currentState)
        } finally {
            isDispatching = false
        }
        val oldState = currentState
        currentState = newState
        subscriptions.forEach { it.root.newValues(oldState, newState) }
    }

    fun dispatch(action: Action) {
        dispatchFunction(action)
    }

    /** Subscribes to the whole state (skipping repeats unless the store was made without). */
    fun <S : StoreSubscriber<State>> subscribe(subscriber: S) {
        if (automaticallySkipRepeats) {
            subscribe(subscriber) { it.skipRepeats() }
        } else {
            subscribe(subscriber, null)
        }
    }

    /**
     * Subscribes to what [transform] makes of the state's subscription (the whole state when null).
     * A subscriber already subscribed is subscribed anew. It gets the current state at once; repeats of what it
     * selected are skipped unless the store was made without.
     */
    fun <SelectedState, S : StoreSubscriber<SelectedState>> subscribe(
        subscriber: S,
        transform: ((Subscription<State>) -> Subscription<SelectedState>)?
    ) {
        subscriptions.removeIf { it.subscriber === subscriber }
        val root = Subscription<State>()
        if (transform != null) {
            val selected = transform(root)
            (if (automaticallySkipRepeats) selected.skipRepeats() else selected).observe { _, new -> subscriber.newState(new) }
        } else {
            root.observe { _, new ->
                @Suppress("UNCHECKED_CAST")
                subscriber.newState(new as SelectedState)
            }
        }
        subscriptions.add(Entry(subscriber, root))
        currentState?.let { root.newValues(null, it) }
    }

    fun unsubscribe(subscriber: StoreSubscriber<*>) {
        subscriptions.removeIf { it.subscriber === subscriber }
    }
}
