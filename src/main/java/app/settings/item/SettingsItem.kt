/*
 * Base type for every settings row. type tells the adapter which row kind an item is, and
 * SettingsViewHolder inflates the given layout into the parent without attaching it. Each
 * subclass's bind fills the views.
 */
package app.settings.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SettingsItem(val type: ItemType) {

    abstract class SettingsViewHolder(parent: ViewGroup, layoutId: Int):
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

        abstract fun bind(item: SettingsItem)
    }

    enum class ItemType {
        Header,
        Basic,
        Switch,
        Segment,
        Plus
    }
}
