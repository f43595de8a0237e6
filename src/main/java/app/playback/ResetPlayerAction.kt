/*
 * An action that hides the player controls first and then switches the view model back to PLAYER
 * mode.
 */
package app.playback

import com.dramelin.ugotoru.modules.player.PlayerActivity

class ResetPlayerAction(val activity: PlayerActivity): () -> Unit {
  override fun invoke() {
    activity.viewModel.hideControls()
    activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
  }
}
