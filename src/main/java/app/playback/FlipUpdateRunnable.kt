/*
 * A Runnable that applies the current primary flip setting from the view model to the primary
 * video view.
 */
package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

class FlipUpdateRunnable(val activity: PlayerActivity): Runnable {
  override fun run() {
    activity.binding.primaryVideo.setFlip(activity.viewModel.flipSettings.primaryFlipped())
  }
}
