/*
 * Handles the compare menu's adjust button. It logs an analytics event, then toggles between
 * ADJUST and PLAYER mode through ScalingStateAction. In capture mode it first leaves the capture
 * list through exitCapture.
 */
package app.playback

import android.view.View
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics

class CompareAdjustClickHandler(val menu: ComparePlayerMenuDialog, val activity: PlayerActivity) : (View) -> Unit {
  override fun invoke(v: View) {
    FirebaseAnalytics.getInstance(activity).logEvent("action_compare_adjust".replace("-", "_"), null)
    val action = ScalingStateAction(this)
    // キャプチャ一覧中であれば一度解除してから調整画面を切り替える
    if (menu.mode == PlaybackViewModel.PlaybackMode.CAPTURE) activity.exitCapture(action) else action.invoke()
    // The menu is dismissed on every click, whichever branch ran above.
    menu.dismissWithFade()
  }
}
