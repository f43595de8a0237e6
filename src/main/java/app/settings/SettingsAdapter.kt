/*
 * Shows the settings rows in a RecyclerView, using the ordinal of each item's type enum as the
 * view type so that the matching view holder class is built and then bound to its item.
 */
package app.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.item.BasicItem
import app.settings.item.HeaderItem
import app.settings.item.PlusItem
import app.settings.item.SegmentItem
import app.settings.item.SettingsItem
import app.settings.item.SwitchItem

internal class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var items: List<SettingsItem> = emptyList()
        set(value) {
            field = value
            // Each state brings a new list, so the rows are bound again.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * For example, an item of type Switch reports Switch.ordinal, which onCreateViewHolder maps
     * back to a SwitchViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    /**
     * Every holder created below has to be a SettingsItem.SettingsViewHolder, or this cast fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SettingsItem.SettingsViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type that matches none of the listed ordinals falls back to a header holder.
        return if (viewType == SettingsItem.ItemType.Header.ordinal)
            HeaderItem.HeaderViewHolder(parent)
        else if (viewType == SettingsItem.ItemType.Basic.ordinal)
            BasicItem.BasicViewHolder(parent)
        else if (viewType == SettingsItem.ItemType.Switch.ordinal)
            SwitchItem.SwitchViewHolder(parent)
        else if (viewType == SettingsItem.ItemType.Segment.ordinal)
            SegmentItem.SegmentViewHolder(parent)
        else if (viewType == SettingsItem.ItemType.Plus.ordinal)
            PlusItem.PlusViewHolder(parent)
        else HeaderItem.HeaderViewHolder(parent)
    }
}
