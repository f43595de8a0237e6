package app.ui.dialog.status

import app.format.TimeFormat
import java.util.Date

class AdWaitTickUpdater(
  private val index: Int,
  private val owner: Any
) : Runnable {

  override fun run() {
    when (index) {
      0 -> (owner as AdWaitTimer).let {
        // Remaining milliseconds; a deadline 90 s ahead gives 90000.
        val duration = it.deadline.time - Date().time
        it.fragment.requireBinding().nextAdTime.text =
          TimeFormat.formatDuration(duration, true)
      }
      // The final tick always shows a zero duration, whether the wait ended or was cancelled.
      1 -> (owner as AdWaitTimer).let {
        it.fragment.requireBinding().nextAdTime.text =
          TimeFormat.formatDuration(0L, true)
      }
      else -> throw NullPointerException()
    }
  }
}
