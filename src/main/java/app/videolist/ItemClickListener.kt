/*
 * Forwards a row tap to whatever listener the adapter holds at click time, passing a copy of the
 * bound video and its position.
 */
package app.videolist

import android.view.View
import app.frame.Video

internal class ItemClickListener(val adapter: VideoListAdapter, val item: Video, val position: Int) : View.OnClickListener {
    /**
     * @param view click view
     */
    override fun onClick(view: View) {
        adapter.listener?.onItemClick(item.copy(), position)
    }
}
