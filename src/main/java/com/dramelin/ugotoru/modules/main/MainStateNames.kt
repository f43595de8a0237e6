package com.dramelin.ugotoru.modules.main

import app.state.AppState
import app.ui.dialog.StateIdentityFunction
import app.video.enums.TutorialType
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription

// The names the main screen calls the store and the state by.

internal fun Store<AppState>.a(action: Action) = dispatch(action)
internal fun Store<AppState>.b(): AppState = state
internal fun <S> Store<AppState>.d(
    subscriber: StoreSubscriber<S>,
    transform: (Subscription<AppState>) -> Subscription<S>
) = subscribe(subscriber, transform)
internal fun Store<AppState>.e(subscriber: StoreSubscriber<*>) = unsubscribe(subscriber)
internal fun <S, T> Subscription<S>.c(selector: (S) -> T): Subscription<T> = select(selector)
internal val StateIdentityFunction.instance: StateIdentityFunction
    get() = this

internal fun AppState.completedTutorials(): Set<TutorialType> = verifiedTutorials
/** An ad may be shown when no pro time or ad-free time is running. */
internal fun AppState.isAdEnabled(): Boolean = isPointPaymentExpired
