/*
 * Describes one plain settings row and fills a RecyclerView row from it. The data class holds the
 * row's texts, flags and tap handler. Its nested view holder inflates settings_basic and, in bind,
 * copies each field onto the views, hiding any text view whose value is absent. With no right
 * value the title gets a trailing arrow, so the row reads as a link; with a right value the arrow
 * goes and the value shows, unless it is empty.
 */
package app.settings.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dramelin.ugotoru.R

data class BasicItem(
        val title: String,
        val description: String? = null,
        val right: String? = null,
        val bottom: String? = null,
        val enabled: Boolean = true,
        val activated: Boolean = false,
        val clickListener: View.OnClickListener? = null
): SettingsItem(ItemType.Basic) {

    /** A row that opens something when tapped. */
    constructor(title: String, linkListener: View.OnClickListener?) :
            this(title, clickListener = linkListener)

    /** A row that shows a value at its right, with no arrow. */
    constructor(title: String, value: String) : this(title, right = value)

    class BasicViewHolder(parent: ViewGroup): SettingsViewHolder(parent, R.layout.settings_basic) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val descriptionView: TextView = itemView.findViewById(R.id.description)
        val rightTextView: TextView = itemView.findViewById(R.id.right_text)
        val bottomMessageView: TextView = itemView.findViewById(R.id.bottom_message)

        override fun bind(item: SettingsItem) {
            if (item !is BasicItem) { return }

            // Each bind sets the listener, even to null, so a reused holder never keeps the
            // handler of the item it showed before.
            itemView.setOnClickListener(item.clickListener)
            itemView.isEnabled = item.enabled
            // The title mirrors the enabled and activated flags so its state-based styling follows
            // the row.
            titleView.isEnabled = item.enabled
            titleView.isActivated = item.activated

            titleView.text = item.title

            descriptionView.text = item.description
            descriptionView.visibility = if (item.description == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Null right means a link row: arrow shown and tinted, no value. A non-null right
            // removes the arrow; for example, right = "" shows neither arrow nor text.
            if (item.right == null) {
                rightTextView.visibility = View.GONE

                titleView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.rightarrow, 0)
                titleView.compoundDrawableTintList = itemView.resources.
                        getColorStateList(R.color.colorWatermarkBackground, null)
            } else {
                // Clearing the drawables is needed because a recycled holder may still carry the
                // arrow from a link row.
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                if (item.right.isEmpty()) {
                    rightTextView.visibility = View.GONE
                } else {
                    rightTextView.visibility = View.VISIBLE
                    rightTextView.text = item.right
                }
            }

            // Unlike right, bottom treats null and empty the same: both hide the message.
            if (item.bottom == null || item.bottom.isEmpty()) {
                bottomMessageView.visibility = View.GONE
            } else {
                bottomMessageView.visibility = View.VISIBLE
                bottomMessageView.text = item.bottom
            }

        }
    }
}
