/*
 * An action that calls the view model's hideControls for the given activity.
 */
package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

class HideControlsAction(val activity: PlayerActivity): () -> Unit {
  override fun invoke() {
    activity.viewModel.hideControls()
  }
}
