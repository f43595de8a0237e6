/*
 * Adapts a function to View.OnLongClickListener; its result is cast to Boolean, so anything else
 * throws.
 */
package app.playback

import android.view.View

class FunctionLongClickListener(private val listener: (View) -> Any?): View.OnLongClickListener {
  override fun onLongClick(v: View) = listener(v) as Boolean
}
