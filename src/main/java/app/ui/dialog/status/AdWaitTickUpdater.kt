package app.ui.dialog.status

import app.format.TimeFormat
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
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
      // The final tick shows a zero duration, whether the wait ended or was cancelled, or that no
      // rewarded ad could be loaded.
      1 -> (owner as AdWaitTimer).let {
        if (App.sessionStore.state.rewardLoadFailed) it.fragment.requireBinding().nextAdTime.setText(R.string.ads_no_load)
        else it.fragment.requireBinding().nextAdTime.text =
          TimeFormat.formatDuration(0L, true)
      }
      else -> throw NullPointerException()
    }
  }
}
