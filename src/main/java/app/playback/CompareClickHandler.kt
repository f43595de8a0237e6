/*
 * Works as a (View) -> Unit click callback: it reads the menu's selected mode when clicked and
 * either runs the compare action now or hands it to the activity first.
 */
package app.playback

import android.view.View
import app.playback.PlaybackViewModel.PlaybackMode as ControlBarState
import com.dramelin.ugotoru.modules.player.PlayerActivity

/**
 * Runs StartCompareAction directly, or only after confirmation when leaving capture mode.
 */
class CompareClickHandler(
    val menu: PlayerMenuDialog,
    val activity: PlayerActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        val exportHandler = StartCompareAction(this)
        if(menu.selectedMode == ControlBarState.CAPTURE) {
            // The action is passed here without being invoked; only the else branch runs it
            // directly.
            activity.confirmLeavingCapture(exportHandler)
        } else {
            exportHandler.invoke()
        }
    }
}
