package app.ui.gesture

import android.view.Gravity
import android.view.View
import app.playback.CaptureAdapter
import com.dramelin.ugotoru.R
import java.io.File
import s.b.h.p0

class MenuPopupAction(
    val settings: FileSettings,
    val onClose: () -> Unit
) : (CaptureAdapter.ViewHolder, File, (Long) -> Unit) -> Boolean
{
    // Always returns true once the popup is built, so the caller sees the gesture as consumed.
    override fun invoke(holder: CaptureAdapter.ViewHolder, file: File, onUpdate: (Long) -> Unit): Boolean =
        with(holder.frame) {
            // The frame is made visible before the popup opens.
            visibility = View.VISIBLE
            val listener = FileMenuListener(this@MenuPopupAction, file, onUpdate)
            p0(settings, holder.imageView, Gravity.TOP).apply {
                s.b.g.f(a).inflate(R.menu.capture_delete_menu, b)
                e = listener
                // The dismiss listener gets both the click listener and the holder.
                f = MenuDismissListener(listener, holder)
                // Shows the popup; it cannot be shown without an anchor view
                if (!d.f()) {
                    throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                }
            }
            true
        }
}
