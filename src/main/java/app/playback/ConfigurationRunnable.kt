/*
 * A Runnable that reaches the player activity through the ErrorHandler. Besides the activity, it
 * uses the handler's view for the configuration that is passed to applyCompareLayout.
 */
package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

class ConfigurationRunnable(private val handler: com.dramelin.ugotoru.modules.player.ErrorHandler): Runnable {
  /*
  二つ目の動画の反転状態を更新し、現在の構成に合わせて比較レイアウトを適用するランナブル
  */
  override fun run() {
    handler.activity.run {
      binding.secondaryVideo.setFlip(viewModel.flipSettings.secondaryFlipped())
      applyCompareLayout(handler.view.context.resources.configuration, false)
    }
  }
}
