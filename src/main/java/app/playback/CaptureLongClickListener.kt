/*
 * Passes a long press on a capture to the adapter's onLongClick. With it goes a callback that
 * makes a given time the new baseTime and redraws every row, so all labels count from that
 * capture.
 */
package app.playback

import android.view.View
import java.io.File

class CaptureLongClickListener(
  private val adapter: CaptureAdapter,
  private val holder: CaptureAdapter.ViewHolder,
  private val file: File
) : View.OnLongClickListener {
  override fun onLongClick(v: View): Boolean {
    return adapter.onLongClick(holder, file, UpdateBaseTimeFunction(adapter))
  }

  class UpdateBaseTimeFunction(val adapter: CaptureAdapter): (Long) -> Unit {
    override fun invoke(it: Long) {
      adapter.baseTime = it
      adapter.notifyDataSetChanged()
    }
  }
}
