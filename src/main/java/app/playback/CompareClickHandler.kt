package app.playback

import android.view.View
import app.playback.PlaybackViewModel.PlaybackMode as ControlBarState
import com.dramelin.ugotoru.modules.player.PlayerActivity

/**
 * Runs ExportAction directly, or only after confirmation when leaving capture mode.
 */
class CompareClickHandler(
    val menu: PlayerMenuDialog,
    val activity: PlayerActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        val exportHandler = ExportAction(this)
        if(menu.selectedMode == ControlBarState.CAPTURE) {
            activity.confirmLeavingCapture(exportHandler)
        } else {
            exportHandler.invoke()
        }
    }
}
