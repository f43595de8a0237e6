// Stand-in for ReKotlin's StoreSubscriber: receives each new (selected) state of a Store.
package org.rekotlin

interface StoreSubscriber<in SelectedState> {
    fun newState(state: SelectedState)
}
