package app.editor.model

import androidx.lifecycle.MutableLiveData

/**
 * Hands a new value to the observers, from any thread: the panel and image states are also
 * updated from the player's background work.
 */
internal fun <T> MutableLiveData<T>.j(value: T) = postValue(value)
