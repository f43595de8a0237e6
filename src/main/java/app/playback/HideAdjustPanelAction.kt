/*
 * An action that sets the seek mode to NONE, then posts the value 8 to adjustPanelVisibility.
 */
package app.playback

import app.video.enums.SeekMode

class HideAdjustPanelAction(
  viewModel: PlaybackViewModel
): () -> Unit {
  private val viewModel = viewModel
  override fun invoke() {
    viewModel.setSeekMode(SeekMode.NONE)
    viewModel.adjustPanelVisibility.postValue(8)
  }
}
