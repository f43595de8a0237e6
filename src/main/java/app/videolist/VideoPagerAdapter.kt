/*
 * Supplies one VideoPageFragment per tag behind a leading all-videos page, so tag positions are
 * shifted by one throughout. Only the current page is resumed, and since pages subscribe to the
 * store in onResume, only the visible page receives updates.
 */
package app.videolist

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.frame.Tag
import com.dramelin.ugotoru.R
import java.lang.ref.WeakReference

class VideoPagerAdapter(context: Context, val items : List<Tag>, private val type : String, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Held weakly, so once the context is gone the first page's title is null.
     */
    private val contextRef = WeakReference<Context>(context)

    override fun getCount(): Int {
        // NOTE The first item is All videos
        return items.size + 1
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> contextRef.get()?.getString(R.string.video_list_all)
            else -> {
                items[position - 1].name
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        // Only the VIDEO_LIST_FRAME open type marks pages as player pages.
        val isPlayer = type == "VIDEO_LIST_FRAME"

        return when(position) {
            0 -> VideoPageFragment.newInstance(Tag.ALL_VIDEOS, type, isPlayer)
            else -> {
                VideoPageFragment.newInstance(items[position - 1], type, isPlayer)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids come from idHash rather than position, and FragmentPagerAdapter uses them to tag and
        // reuse page fragments.
        return when(position) {
            0 -> Tag.ALL_VIDEOS.idHash
            else -> items[position - 1].idHash
        }
    }
}
