/*
 * Toggles scaling from the single player menu. If the menu's selectedMode is SCALING it returns to
 * PLAYER. Otherwise it enters SCALING and logs the scale screen. The menu is dismissed either way,
 * so ScaleClickHandler does not dismiss it itself.
 */
package app.playback

import com.google.firebase.analytics.FirebaseAnalytics

class ScaleClickAction(private val handler: ScaleClickHandler): () -> Unit {
  override fun invoke() {
    if (handler.menu.selectedMode == PlaybackViewModel.PlaybackMode.SCALING) {
      handler.activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.PLAYER)
    } else {
      handler.activity.viewModel.setMode(PlaybackViewModel.PlaybackMode.SCALING)
      FirebaseAnalytics.getInstance(handler.activity).setCurrentScreen(handler.activity, "display_scale", null)
    }
    handler.menu.dismissWithFade()
  }
}
