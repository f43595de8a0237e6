/*
 * Called with the number of exported captures and the chosen export option. It logs both, hides
 * the loading view and deletes the captures. It then returns to PLAYER mode with the controls
 * hidden and shows a done toast.
 */
package app.playback

import android.os.Bundle
import android.view.View
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import app.getCaptureFile
import app.ui.dialog.CheckToast

class ExportAnalyticsHandler(private val activity: PlayerActivity) : (Int, Int) -> Unit {
  override fun invoke(total: Int, verticalCount: Int) {
    activity.run {
      val bundle = Bundle().apply {
        putInt("count", total)
        // verticalCount is compared with the export option view ids; any other value leaves "type"
        // out of the bundle.
        when (verticalCount) {
          R.id.export_horizontal -> putString("type", "horizontal")
          R.id.export_vertical -> putString("type", "vertical")
          R.id.export_bulk -> putString("type", "bulk")
        }
      }
      FirebaseAnalytics.getInstance(this).logEvent("action_capture_export".replace("-", "_"), bundle)
      binding.loading.visibility = View.GONE
      // Removes whatever getCaptureFile returns, including any contents, so the captures are gone
      // after export.
      getCaptureFile().deleteRecursively()
      viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
      viewModel.hideControls()
      CheckToast.makeCheck(this, R.string.done).show()
    }
  }
}
