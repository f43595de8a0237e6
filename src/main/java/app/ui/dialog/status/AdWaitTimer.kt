/*
 * Counts down to the next ad on a background thread. It posts one UI tick per second until the
 * deadline passes or the wait is cancelled, then posts a final tick.
 */
package app.ui.dialog.status

import java.util.Date

class AdWaitTimer(
  val fragment: StatusDialogFragment,
  val deadline: Date
) : Runnable {

  override fun run() {
    while (deadline.after(Date()) && !fragment.adWaitCancelled) {
      fragment.requireActivity().runOnUiThread(AdWaitTickUpdater(0, this))
      try {
        Thread.sleep(1000)
      } catch (ignored: InterruptedException) {
      }
    }
    fragment.requireActivity().runOnUiThread(AdWaitTickUpdater(1, this))
  }
}
