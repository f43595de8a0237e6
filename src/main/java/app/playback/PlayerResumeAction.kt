/*
 * An action that switches the ScreenSwitchHandler's activity back to PLAYER mode.
 */
package app.playback

class PlayerResumeAction(val handler: ScreenSwitchHandler): () -> Unit {
  override fun invoke() {
    handler.activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
  }
}
