/*
 * Dialog button listener that finishes the activity held by the given exit-dialog action,
 * whichever button was pressed.
 */
package app.playback

import android.content.DialogInterface
import com.dramelin.ugotoru.modules.player.PlayerActivity

class FinishOnClickListener(val owner: PlayerActivity.ExitDialogAction) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) = owner.activity.finish()
}
