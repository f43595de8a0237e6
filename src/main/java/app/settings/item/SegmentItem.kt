/*
 * Describes a row with a title, optional description and a segmented choice of labels, and binds
 * it into settings_segment. On each bind the holder empties the radio group and builds one radio
 * button per label. It checks the button at the item's select index, then reports later taps to
 * the item's listener as an index into segments.
 */
package app.settings.item

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.dramelin.ugotoru.R

data class SegmentItem(
        val title: String,
        val description: String?,
        val segments: List<String>,
        val select: Int,
        val enabled: Boolean,
        val checkedChangeListener: SegmentSelectionListener?
) : SettingsItem(ItemType.Segment) {

    class SegmentViewHolder(parent: ViewGroup) : SettingsViewHolder(parent, R.layout.settings_segment) {

        val titleView: TextView = itemView.findViewById(R.id.title)
        val descriptionView: TextView = itemView.findViewById(R.id.description)
        val segmentGroup: RadioGroup = itemView.findViewById(R.id.segment)

        override fun bind(item: SettingsItem) {
            if (item !is SegmentItem) {
                return
            }

            itemView.isEnabled = item.enabled
            titleView.text = item.title
            descriptionView.text = item.description
            // Null and empty descriptions both hide the view.
            descriptionView.visibility =
                if (item.description?.isNotEmpty() == true) View.VISIBLE else View.GONE

            // One params object with weight 1 is shared by all buttons, so each segment takes an
            // equal share of the group's width.
            val radioParams = RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f)

            // The old listener is removed before rebuilding, so removing views and the check below
            // do not report a selection to the previous item's listener.
            segmentGroup.removeAllViews()
            segmentGroup.setOnCheckedChangeListener(null)
            // If select is not a valid index, checkedId stays 0 when passed to check.
            var checkedId = 0
            val segmentIds: MutableList<Int> = mutableListOf()
            item.segments.forEachIndexed { index, s ->
                val button = RadioButton(itemView.context)
                button.text = s
                button.setButtonDrawable(null)
                button.gravity = Gravity.CENTER
                button.layoutParams = radioParams
                button.isEnabled = item.enabled
                button.setBackgroundResource(R.drawable.background_radio)
                segmentGroup.addView(button)
                // Ids are read only after addView, since the group gives each child button an id
                // when it is added.
                if (index == item.select) {
                    checkedId = button.id
                }
                segmentIds.add(button.id)
            }
            segmentGroup.check(checkedId)
            // Set last so only user changes are reported. With segments ["Off", "On"], tapping
            // "On" reports indexOf(its id) = 1.
            segmentGroup.setOnCheckedChangeListener { _, id ->
                item.checkedChangeListener?.onSegmentSelected(segmentIds.indexOf(id))
            }
        }
    }

    /**
     * Receives the index, within segments, of the newly checked segment.
     */
    interface SegmentSelectionListener {
        fun onSegmentSelected(index: Int);
    }
}
