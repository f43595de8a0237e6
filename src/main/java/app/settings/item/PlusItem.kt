/*
 * Describes the row about plus status and binds it into settings_plus. bind takes one of two paths
 * by isPlusMode. In plus mode it shows a limit title, the end date at the right and a body chosen
 * by how the mode was gained, and hides both buttons. Otherwise it shows an explanation with free
 * and purchase buttons wired to the item's listeners. Every branch sets every view's visibility,
 * so a reused holder shows nothing from its last item.
 */
package app.settings.item

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.format.TimeFormat
import com.dramelin.ugotoru.R
import java.util.Date

data class PlusItem(
        val isPlusMode: Boolean,
        val isAudience: Boolean,
        val endOfProTime: Date,
        val isPurchase: Boolean,
        val onClickFree: View.OnClickListener?,
        val onClickPurchase: View.OnClickListener?
): SettingsItem(ItemType.Plus) {

    class PlusViewHolder(parent: ViewGroup): SettingsViewHolder(parent, R.layout.settings_plus) {

        val titleView: TextView = itemView.findViewById(R.id.top_title)
        val bodyView: TextView = itemView.findViewById(R.id.top_body)
        val rightTextView: TextView = itemView.findViewById(R.id.right_text)
        val freeButton: Button = itemView.findViewById(R.id.free)
        val purchaseButton: Button = itemView.findViewById(R.id.purchase)
        val bottomTextView: TextView = itemView.findViewById(R.id.bottom_text)

        override fun bind(item: SettingsItem) {
            if (item !is PlusItem) { return }

            if (item.isPlusMode) {
                titleView.setText(R.string.settings_plus_limit)
                rightTextView.visibility = View.VISIBLE
                rightTextView.text = TimeFormat.formatDate(item.endOfProTime, itemView.context)
                // isPurchase is tested first, so a purchase with isAudience also true gets the
                // purchase body and keeps the date. Only isAudience without isPurchase replaces
                // the date with "-".
                if (item.isPurchase) {
                    bodyView.setText(R.string.settings_plus_purchase_message)
                } else if (item.isAudience) {
                    bodyView.setText(R.string.settings_plus_online_lesson_message)
                    rightTextView.text = "-"
                } else {
                    bodyView.setText(R.string.settings_plus_free_trial_message)
                }

                // Buttons are hidden, unhooked and deactivated together, so a hidden button cannot
                // fire a listener from an earlier bind.
                freeButton.visibility = View.GONE
                freeButton.setOnClickListener(null)
                freeButton.isActivated = false
                purchaseButton.visibility = View.GONE
                purchaseButton.setOnClickListener(null)
                purchaseButton.isActivated = false
                // This checks isAudience alone, so the online lesson note appears even when the
                // body is the purchase message.
                if (item.isAudience) {
                    bottomTextView.visibility = View.VISIBLE
                    bottomTextView.setText(R.string.settings_plus_bottom_online_lesson_message)
                } else {
                    bottomTextView.visibility = View.GONE
                }
            } else {
                // Outside plus mode the date is both hidden and cleared, and the body is a fixed
                // instruction text.
                titleView.setText(R.string.settings_plus_inst_title)
                rightTextView.visibility = View.GONE
                rightTextView.text = null
                bodyView.setText(R.string.settings_plus_inst_body)

                freeButton.visibility = View.VISIBLE
                freeButton.setOnClickListener(item.onClickFree)
                freeButton.isActivated = true
                purchaseButton.visibility = View.VISIBLE
                purchaseButton.setOnClickListener(item.onClickPurchase)
                purchaseButton.isActivated = true
                // The bottom text is shown here, but its text is not set on this path.
                bottomTextView.visibility = View.VISIBLE
            }
        }
    }
}
