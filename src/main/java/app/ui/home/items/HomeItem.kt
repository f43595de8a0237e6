/*
 * Holds the base type for home-list rows, where each item carries an ItemType and each row's
 * ItemHolder renders it through bind. SeparatorHolder draws a thin line of height d2p(1) below a
 * d2p(6) top margin.
 */
package app.ui.home.items

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.d2p
import com.dramelin.ugotoru.R

abstract class HomeItem(type: ItemType) {
    enum class ItemType {
        PR, Header, VideoSlider, Separator
    }

    abstract class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: HomeItem)
    }

    class SeparatorHolder(parent: ViewGroup) : ItemHolder(FrameLayout(parent.context).apply {
        layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val margin = context.d2p(6)
                setMargins(0, margin, 0, 0)
                height = context.d2p(1)
        }
        setBackgroundColor(context.getColor(R.color.colorWatermarkBackground))
    }) {
        // A separator carries no data, so binding does nothing.
        override fun bind(item: HomeItem) {
        }
    }
}
