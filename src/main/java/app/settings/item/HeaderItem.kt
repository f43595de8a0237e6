/*
 * Describes a section heading row and binds its title into the settings_header layout. bind also
 * clears the title's compound drawables, so a reused view shows no leftover icon.
 */
package app.settings.item

import android.view.ViewGroup
import android.widget.TextView
import com.dramelin.ugotoru.R

data class HeaderItem(
        val title: String
): SettingsItem(ItemType.Header) {

    class HeaderViewHolder(parent: ViewGroup): SettingsViewHolder(parent, R.layout.settings_header) {

        val titleView: TextView = itemView.findViewById(R.id.title)

        override fun bind(item: SettingsItem) {
            if (item !is HeaderItem) { return }

            titleView.text = item.title
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
