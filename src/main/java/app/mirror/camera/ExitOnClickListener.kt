/*
 * Dialog listener that finishes the ExitHelper's activity whichever button was pressed.
 */
package app.mirror.camera

import android.content.DialogInterface
import com.dramelin.ugotoru.modules.mirror.MirrorActivity

class ExitOnClickListener(val activity: MirrorActivity.ExitHelper) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.activity.finish()
    }
}
