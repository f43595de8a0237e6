/*
 * Describes a settings row with a toggle and binds it into a recycled view holder. The holder sets
 * the title, an optional description that is hidden when null, and the checked and enabled state
 * of the toggle.
 */
package app.settings.item

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.dramelin.ugotoru.R

data class SwitchItem(
        val title: String,
        val description: String?,
        val checked: Boolean,
        val enabled: Boolean,
        val checkedChangeListener: CompoundButton.OnCheckedChangeListener?
) : SettingsItem(SettingsItem.ItemType.Switch) {

    class SwitchViewHolder(parent: ViewGroup) : SettingsItem.SettingsViewHolder (
            parent,
            layoutId = R.layout.settings_switch
    ) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val descriptionView: TextView = itemView.findViewById(R.id.description)
        val toggle: Switch = itemView.findViewById(R.id.toggle)

        override fun bind(item: SettingsItem) {
            // Items of any other type are ignored, leaving the holder as it was.
            if(item !is SwitchItem) return
            itemView.isEnabled = item.enabled
            titleView.text = item.title
            descriptionView.text = item.description
            descriptionView.visibility = if(item.description == null) View.GONE else View.VISIBLE

            // Detaching the listener first keeps the programmatic isChecked change from firing a
            // listener left over from a previously bound item.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = item.checked
            toggle.isEnabled = item.enabled
            toggle.setOnCheckedChangeListener(item.checkedChangeListener)
        }
    }
}
