/*
 * Dialog click listener that finishes the owner's activity for any button, ignoring the dialog and
 * which arguments.
 */
package app.thumbnail.editor

import android.content.DialogInterface
import com.dramelin.ugotoru.modules.thumbnail_editor.ThumbnailEditorActivity

class FinishOnClickListener(private val owner: ThumbnailEditorActivity.PlayerReadyCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.activity.finish()
    }
}
