/*
 * Defines a home-list row that shows a title with an optional icon at its start. HeaderHolder
 * builds its TextView in code once, fixing its margins, size, color and tint, and bind then fills
 * in the text and icon from each HeaderItem it receives.
 */
package app.ui.home.items

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.d2p
import com.dramelin.ugotoru.R

data class HeaderItem(val title: String, val icon: Drawable?) : HomeItem(ItemType.Header) {

    class HeaderHolder(parent: ViewGroup) : ItemHolder(TextView(parent.context).apply {
        val verticalMargin = context.d2p(4)
        val horizontalMargin = context.d2p(8)
        layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            }
        textSize = 16f
        val textColor = resources.getColorStateList(R.color.settings_row_text, null)
        setTextColor(textColor)
        /**
         * The same color state list drives the icon tint, so the icon follows the text color in
         * every state.
         */
        compoundDrawableTintList = textColor
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
    }) {
        override fun bind(item: HomeItem) {
            // Items of any other type are ignored, and the view keeps whatever it showed before.
            if (item is HeaderItem) {
                (itemView as? TextView)?.apply {
                    text = item.title
                    compoundDrawablePadding = context.d2p(8)
                    // Passing a null icon clears one left by an earlier bind, so a recycled holder
                    // never keeps a stale icon.
                    setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
                }
            }
        }
    }
}
