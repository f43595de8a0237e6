package app.modules.library.tags

import androidx.lifecycle.MutableLiveData
import app.state.AppState
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription

// The names the tag dialog calls the store and the LiveData by.

internal fun Store<AppState>.a(action: Action) = dispatch(action)
internal fun <S> Store<AppState>.d(
    subscriber: StoreSubscriber<S>,
    transform: (Subscription<AppState>) -> Subscription<S>
) = subscribe(subscriber, transform)
internal fun Store<AppState>.e(subscriber: StoreSubscriber<*>) = unsubscribe(subscriber)
internal fun <S, T> Subscription<S>.c(selector: (S) -> T): Subscription<T> = select(selector)

internal fun <T> MutableLiveData<T>.j(value: T?) {
    this.value = value
}
