/*
 * Toggles the compare player's capture list. From capture mode it hands ResumePlayerAction to
 * exitCapture to get back to the player. Otherwise it switches to capture mode and records the
 * capture screen in analytics. The menu is dismissed in both cases.
 */
package app.playback

import android.view.View
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics

class CompareCaptureClickHandler(val menu: ComparePlayerMenuDialog, val activity: PlayerActivity): (View) -> Unit {
  override fun invoke(v: View) {
    if (menu.mode == PlaybackViewModel.PlaybackMode.CAPTURE) {
      // キャプチャ一覧中であれば一覧を解除して動画の表示に戻す
      activity.exitCapture(ResumePlayerAction(this))
    } else {
      // キャプチャ一覧ではなければキャプチャ一覧表示モードに切り替える
      activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.CAPTURE)
      FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "display_capture", null)
    }
    menu.dismissWithFade()
  }
}
