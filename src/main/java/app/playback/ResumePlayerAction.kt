/*
 * An action that CompareCaptureClickHandler hands to exitCapture when it leaves capture mode.
 */
package app.playback

class ResumePlayerAction(val handler: CompareCaptureClickHandler): () -> Unit {
  override fun invoke() {
    // 動画表示のモードに戻す
    handler.activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
  }
}
