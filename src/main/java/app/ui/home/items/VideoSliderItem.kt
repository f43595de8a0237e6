/*
 * Shows a horizontal strip of video tiles as one home-list row. VideoSliderHolder is a
 * RecyclerView of fixed height d2p(120). On first bind it builds a VideoListAdapter in tile mode
 * with a horizontal layout manager. Later binds only push the new video list and downloading ids
 * into that same adapter.
 */
package app.ui.home.items

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.d2p
import app.frame.Tag
import app.frame.Video
import app.video.enums.ViewMode
import app.videolist.VideoListAdapter

data class VideoSliderItem(
    val items: List<Video>, val downloading: Set<String>, val callback: VideoListAdapter.ItemListener?
) : HomeItem(ItemType.VideoSlider) {
    class VideoSliderHolder(parent: ViewGroup) : ItemHolder(RecyclerView(parent.context).apply {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                height = context.d2p(120)
        }
    }) {
        override fun bind(item: HomeItem) {
            if (item is VideoSliderItem) {
                // The safe cast and let skip binding if the item view is not a RecyclerView,
                // though the constructor always makes one.
                with(itemView as? RecyclerView) {
                    this?.let {
                        if (this.adapter == null) {
                            val adapter = VideoListAdapter(Tag.ALL_VIDEOS, item.callback)
                            adapter.displayType = ViewMode.TILE
                            adapter.items = item.items
                            // The downloading ids are handed to the adapter as its selected ids,
                            // so tiles of videos being downloaded are marked.
                            adapter.selectedIds = item.downloading
                            this.adapter = adapter
                            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        } else {
                            (this.adapter as? VideoListAdapter)?.apply {
                                items = item.items
                                selectedIds = item.downloading
                            }
                        }
                    }
                }
            }
        }

    }
}
