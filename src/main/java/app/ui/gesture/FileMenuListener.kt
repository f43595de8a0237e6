/*
 * Handles the file popup's choices: deleting the file then closing through the owning action, or
 * setting or clearing the shared time base in its settings and passing the new value to onUpdate.
 */
package app.ui.gesture

import android.view.MenuItem
import com.dramelin.ugotoru.R
import java.io.File
import androidx.appcompat.widget.PopupMenu

class FileMenuListener(
    val menuFactory: MenuPopupAction,
    val file: File,
    val onUpdate: (Long) -> Unit
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem) = when (item.itemId) {
        R.id.item_delete -> {
            file.delete()
            menuFactory.onClose()
            true
        }
        R.id.item_time_base_reset -> {
            menuFactory.settings.timeBase = 0L
            onUpdate(0L)
            true
        }
        R.id.item_time_base -> {
            // toLong throws NumberFormatException when the name, after removing ".jpg", is not a
            // plain whole number.
            menuFactory.settings.timeBase = file.name.replace(".jpg", "").toLong()
            onUpdate(menuFactory.settings.timeBase)
            true
        }
        else -> false
    }
}
