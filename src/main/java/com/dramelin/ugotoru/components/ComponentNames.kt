package com.dramelin.ugotoru.components

import app.state.AppState
import app.state.StateOfUseState
import com.dramelin.ugotoru.App
import org.rekotlin.Action
import org.rekotlin.Store

// The store and state as the tips view names them

val App.Companion.store: Store<AppState> get() = sessionStore
fun Store<AppState>.b(): AppState = state
fun Store<AppState>.a(action: Action) = dispatch(action)
val StateOfUseState.count get() = numOfLaunches
