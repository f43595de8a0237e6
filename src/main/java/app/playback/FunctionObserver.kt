/*
 * Adapts a function to a LiveData Observer, calling it with each changed value.
 */
package app.playback

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val block: (T) -> Unit): Observer<T> {
  override fun onChanged(t: T) = block(t)
}
