/*
 * Handles the scale menu button by building a ScaleClickAction. Outside capture mode it runs the
 * action at once. In capture mode it hands the action to exitCapture instead.
 */
package app.playback

import android.view.View
import com.dramelin.ugotoru.modules.player.PlayerActivity

class ScaleClickHandler(val menu: PlayerMenuDialog, val activity: PlayerActivity,): (View) -> Unit {
  override fun invoke(v: View) {
    val action = ScaleClickAction(this)
    if (menu.selectedMode == PlaybackViewModel.PlaybackMode.CAPTURE) {
      // キャプチャ一覧中であれば一度解除してから拡大縮小機能に接続する
      activity.exitCapture(action)
    } else {
      action.invoke()
    }
  }
}
