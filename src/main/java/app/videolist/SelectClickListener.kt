/*
 * In edit mode, reports a tap as a selection change for a copy of the video, asking for the
 * opposite of the view's current isSelected; the view itself is not changed here.
 */
package app.videolist

import android.view.View
import app.frame.Video

internal class SelectClickListener(private val adapter: VideoListAdapter, private val item: Video) : View.OnClickListener {
    /**
     * @param view click view
     */
    override fun onClick(view: View) {
        adapter.listener?.onItemSelectChange(item.copy(), !view.isSelected)
    }
}
