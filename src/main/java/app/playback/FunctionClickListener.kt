/*
 * Adapts a Kotlin function of the clicked view into a View.OnClickListener.
 */
package app.playback

import android.view.View

class FunctionClickListener(private val listener: (View) -> Unit): View.OnClickListener {
  override fun onClick(v: View) = listener(v)
}
