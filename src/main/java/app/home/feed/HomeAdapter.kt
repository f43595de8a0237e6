/*
 * Renders the home feed list, choosing a view holder for each kind of item. getItemViewType maps
 * each item class to a number, onCreateViewHolder maps that number back to a holder, and
 * onBindViewHolder hands the item to the holder's bind. The items setter only stores the list, so
 * whoever assigns it must notify the change.
 */
package app.home.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.home.items.HeaderItem
import app.ui.home.items.HomeItem
import app.ui.home.items.PrItem
import app.ui.home.items.VideoSliderItem

class HomeAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<HomeItem> = listOf()
        set(value) {
            field = value
        }

    override fun getItemCount(): Int = items.size

    /**
     * Any other item class, such as the view model's separator, gets -1, which onCreateViewHolder
     * turns into a separator holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PrItem -> 0
            is HeaderItem -> 1
            is VideoSliderItem -> 2
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return (when(viewType) {
            0 -> PrItem.PrHolder(parent)
            1 -> HeaderItem.HeaderHolder(parent)
            2 -> VideoSliderItem.VideoSliderHolder(parent)
            else -> HomeItem.SeparatorHolder(parent)
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HomeItem.ItemHolder).bind(items[position])
    }
}
