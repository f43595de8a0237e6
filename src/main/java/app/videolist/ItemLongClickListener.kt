/*
 * Forwards a long press to the adapter's current listener with a copy of the video and its
 * position, and returns the listener's answer; with no listener it returns true, so the press
 * still counts as handled.
 */
package app.videolist

import android.view.View
import app.frame.Video

internal class ItemLongClickListener(private val adapter: VideoListAdapter, private val item: Video, private val position: Int) : View.OnLongClickListener {
    /**
     * @param view click view
     */
    override fun onLongClick(view: View): Boolean {
        return when (val listener = adapter.listener) {
            null -> true
            else -> {
                listener.onItemLongClick(item.copy(), position)
            }
        }
    }
}
