/*
 * Puts the activity window into sticky immersive mode, hiding the navigation bar with a
 * fullscreen, stable layout. Assigning the flags replaces any system UI flags set earlier.
 */
package app.playback

import android.view.View
import com.dramelin.ugotoru.modules.player.PlayerActivity

class ImmersiveModeAction(val activity: PlayerActivity): () -> Unit {
  override fun invoke() {
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
  }
}
