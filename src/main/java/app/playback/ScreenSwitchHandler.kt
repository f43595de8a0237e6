/*
 * Handles a tap on the capture menu entry. If capture mode is already selected, it asks the
 * activity to confirm leaving capture; otherwise it switches the view model to capture and logs
 * the screen to Firebase Analytics. The menu fades out in both cases.
 */
package app.playback

import android.view.View
import app.playback.PlaybackViewModel.PlaybackMode as ControlBarState
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics

class ScreenSwitchHandler(
    val menu: PlayerMenuDialog,
    val activity: PlayerActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        if(menu.selectedMode == ControlBarState.CAPTURE) {
            activity.confirmLeavingCapture(PlayerResumeAction(this))
        } else {
            activity.viewModel.setMode(ControlBarState.CAPTURE)
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(
                activity, "display_capture", null
            )
        }
        menu.dismissWithFade()
    }
}
