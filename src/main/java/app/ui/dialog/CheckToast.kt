/*
 * Toast whose view is a layout with a top message, a centre image and a bottom message. The
 * constructor inflates the layout and binds those three views. The companion factories then fill
 * the views and set gravity, and in two cases the duration, before the caller shows the toast.
 */
package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.dramelin.ugotoru.R

/**
 * カスタムToast実装。通常のToast.makeText に準じるファクトリを提供。
 */
class CheckToast(ctx: Context, @LayoutRes layout: Int) : Toast(ctx) {

    val messageTop: TextView

    val imageCenter: ImageView

    val messageBottom: TextView

    init {
        // Inflated without a parent. The layout is expected to contain all three IDs looked up
        // below.
        val root = LayoutInflater
                .from(ctx)
                .inflate(layout, null)
        messageTop = root.findViewById(R.id.message_top)
        imageCenter = root.findViewById(R.id.image_center)
        messageBottom = root.findViewById(R.id.message_bottom)
        view = root
    }

    companion object {
        /**
         * action complete.
         */
        fun makeCheck(
                ctx: Context,
                @StringRes top: Int = 0,
                @StringRes bottom: Int = 0) =
                CheckToast(ctx, R.layout.toast_check)
                        .apply {
                            imageCenter.setImageResource(R.drawable.ic_check_black)

                            // A resource ID of 0, which is the default, leaves that line's text as
                            // the layout defines it.
                            if (top > 0) {
                                messageTop.setText(top)
                            }

                            if (bottom > 0) {
                                messageBottom.setText(bottom)
                            }

                            setGravity(Gravity.CENTER, 0, 0)
                            setDuration(Toast.LENGTH_SHORT)
                        }

        fun makeCheckWithText(
                ctx: Context,
                top: String? = "",
                bottom: String? = "") =
                CheckToast(ctx, R.layout.toast_check)
                        .apply {
                            imageCenter.setImageResource(R.drawable.ic_check_black)
                            // null or the default empty string clears the line. Unlike makeCheck,
                            // this variant stays up for LENGTH_LONG.
                            messageTop.text = top
                            messageBottom.text = bottom
                            setGravity(Gravity.CENTER, 0, 0)
                            setDuration(Toast.LENGTH_LONG)
                        }

        /**
         * Only the bottom line is set, and the duration is left at the Toast default.
         */
        fun makeRepeat(ctx: Context) =
                CheckToast(ctx, R.layout.toast_repeat)
                        .apply {
                            imageCenter.setImageResource(R.drawable.heading)
                            messageBottom.setText(R.string.playback_to_top)
                            setGravity(Gravity.CENTER, 0, 0)
                        }
    }
}
