/*
 * An action for CompareAdjustClickHandler that picks the next mode from the compare menu's mode.
 * Any mode other than ADJUST, CAPTURE included, leads to ADJUST.
 */
package app.playback

class ScalingStateAction(val handler: CompareAdjustClickHandler): () -> Unit {
  override fun invoke() {
    // 調整画面へ切り替えるか、すでに調整画面の場合は通常表示に戻す
    if (handler.menu.mode != PlaybackViewModel.PlaybackMode.ADJUST) {
      handler.activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.ADJUST)
    } else {
      handler.activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
    }
  }
}
