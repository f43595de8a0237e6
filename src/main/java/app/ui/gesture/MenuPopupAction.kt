/*
 * Shows a file's popup menu over a capture list item. Calling the action makes the holder's frame
 * visible, creates a FileMenuListener tied to this action, the file and the update callback, and
 * anchors the menu at the top of the item image. It always returns true.
 */
package app.ui.gesture

import android.view.Gravity
import android.view.View
import app.playback.CaptureAdapter
import com.dramelin.ugotoru.R
import java.io.File
import androidx.appcompat.widget.PopupMenu

class MenuPopupAction(
    val settings: FileSettings,
    val onClose: () -> Unit
) : (CaptureAdapter.ViewHolder, File, (Long) -> Unit) -> Boolean
{
    override fun invoke(holder: CaptureAdapter.ViewHolder, file: File, onUpdate: (Long) -> Unit): Boolean =
        with(holder.frame) {
            visibility = View.VISIBLE
            val listener = FileMenuListener(this@MenuPopupAction, file, onUpdate)
            // settings serves as the Context that the popup menu is built with.
            PopupMenu(settings, holder.image, Gravity.TOP).apply {
                inflate(R.menu.capture_delete_menu)
                setOnMenuItemClickListener(listener)
                setOnDismissListener(MenuDismissListener(listener, holder))
                // Shows the popup; it cannot be shown without an anchor view
                show()
            }
            true
        }
}
