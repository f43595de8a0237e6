/*
 * Adapts list item callbacks to the home view model's current handlers. Taps carry the fixed sort
 * category given at construction and are dropped if they come under 1000 ms after this instance's
 * last accepted tap; long presses pass straight through.
 */
package app.home.feed

import app.frame.Video
import app.player.state.SortOrder
import app.videolist.VideoListAdapter

class HomeItemClickListener(private val viewModel: HomeViewModel, private val category: SortOrder) : VideoListAdapter.ItemListener {

    private var lastClickTime: Long = 0

    override fun onItemLongClick(item: Video, position: Int): Boolean {
        return viewModel.longClickListener(item)
    }

    override fun onItemClick(item: Video, position: Int) {

        // 1秒以内の連続クリックは無視する
        if ((System.currentTimeMillis().minus(lastClickTime)) < 1000) return
        lastClickTime = System.currentTimeMillis()

        viewModel.itemClickListener(item, category, position)
    }

    override fun onItemSelectChange(item: Video, selected: Boolean) {}
}
