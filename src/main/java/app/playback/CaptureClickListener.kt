/*
 * Passes a tap on a capture thumbnail, with that capture's time, to the adapter's onClick as it
 * stands when tapped.
 */
package app.playback

import android.view.View

class CaptureClickListener(
  private val adapter: CaptureAdapter,
  private val time: Long
) : View.OnClickListener {
  override fun onClick(v: View) {
    adapter.onClick(time)
  }
}
