package com.dramelin.ugotoru.modules.thumbnail_editor

import androidx.lifecycle.MutableLiveData
import app.editor.model.Rect
import app.format.TimeFormat
import app.state.AppState
import app.ui.gesture.GestureTransformActivity
import org.rekotlin.Store

// The names the thumbnail editor uses for members declared under other names.

/** A duration in µs as clock text. */
internal fun Long.formatDuration() = TimeFormat.formatDuration(this)

/** MutableLiveData: hands the value to the main thread, from any thread. */
internal fun <T> MutableLiveData<T>.j(value: T) = postValue(value)

/** The store's current state. */
internal fun Store<AppState>.b(): AppState = state

/** The touch area the scrub bands are measured in. */
internal fun GestureTransformActivity.setBounds(area: Rect) {
    bounds = area
}
