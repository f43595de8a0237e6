package app.ui.gesture

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.playback.CaptureAdapter

/**
 * Hides the capture's overlay frame again once its popup menu closes.
 */
class MenuDismissListener(
    val listener: FileMenuListener,
    val holder: CaptureAdapter.ViewHolder
) : PopupMenu.OnDismissListener {
    override fun onDismiss(menu: PopupMenu) {
        holder.frame.visibility = View.INVISIBLE
    }
}
