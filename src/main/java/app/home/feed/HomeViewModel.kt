/*
 * Builds the home feed as a flat list of items from store state and publishes it through LiveData.
 * The session store calls newState with a State projected from AppState. newState lays out a promo
 * item, then a header and slider for each official course and each course, then three fixed
 * sections built from all videos, and posts the list. Slider taps go through HomeItemClickListener
 * to the replaceable handlers, which by default do nothing and accept every long press.
 */
package app.home.feed

import android.app.Application
import app.frame.Course
import app.frame.Video
import app.getDrawable
import app.getString
import app.player.state.SortOrder
import app.state.AppState
import app.ui.home.items.HeaderItem
import app.ui.home.items.HomeItem
import app.ui.home.items.PrItem
import app.ui.home.items.VideoSliderItem
import com.dramelin.ugotoru.R
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

class HomeViewModel(application: Application): AndroidViewModel(application), StoreSubscriber<HomeViewModel.State> {

    var itemClickListener: (video: Video, type: SortOrder, pos: Int) -> Unit = NoOpItemClickHandler
    var longClickListener: (video: Video) -> Boolean = AcceptAllLongClickFilter

    val videoItems = MutableLiveData<List<HomeItem>>()

    private object NoOpItemClickHandler : (Video, SortOrder, Int) -> Unit {
        override fun invoke(video: Video, type: SortOrder, position: Int) {}
    }
    private object AcceptAllLongClickFilter : (Video) -> Boolean {
        override fun invoke(video: Video) = true
    }

    data class State(val videos: List<Video>, val officials: List<Course>, val courses: List<Course>, val downloading: Set<String>) : StateType {
        constructor(appState: AppState) : this(appState.entityState.videos, appState.entityState.officials, appState.entityState.courses, appState.entityState.downloading)
    }

    override fun newState(state: State) {
        // The promo item is always first, so position 0 of the list is a PrItem.
        val items = arrayListOf<HomeItem>(PrItem())

        // 公式チャンネル
        val officials = mutableListOf<HomeItem>()
        state.officials.forEach { course ->
            val offcial = listOf(
                HeaderItem(course.name, getDrawable(R.drawable.play)),
                VideoSliderItem(course.videos, state.downloading, HomeItemClickListener(this@HomeViewModel, SortOrder.other))
            )
            officials.addAll(offcial)
        }
        items.addAll(officials)

        // コース
        val courses = mutableListOf<HomeItem>()
        state.courses.forEach { course ->
            val offcial = listOf(
                HeaderItem(course.name, getDrawable(R.drawable.play)),
                VideoSliderItem(course.videos, state.downloading, HomeItemClickListener(this@HomeViewModel, SortOrder.other))
            )
            courses.addAll(offcial)
        }
        items.addAll(courses)

        // 共通
        items.addAll(listOf(
            // 最新の動画
            HeaderItem(getString(R.string.home_latest_videos), getDrawable(R.drawable.play)),
            VideoSliderItem(state.videos.sortedWith(TrackComparator(0)), state.downloading, HomeItemClickListener(this@HomeViewModel, SortOrder.latest)),
            separatorItem,
            // 最近視聴した動画
            HeaderItem(getString(R.string.home_recently_viewed_videos), getDrawable(R.drawable.play)),
            VideoSliderItem(state.videos.filter{ it.viewCount > 0 }.sortedWith(TrackComparator(1)), state.downloading, HomeItemClickListener(this@HomeViewModel, SortOrder.recently)),
            separatorItem,
            // 特に良く再生した動画
            HeaderItem(getString(R.string.home_most_viewed_videos), getDrawable(R.drawable.play)),
            VideoSliderItem(state.videos.filter{ it.viewCount > 0 }.sortedWith(TrackComparator(2)), state.downloading, HomeItemClickListener(this@HomeViewModel, SortOrder.frequently)),
            separatorItem
        ))
        // The whole list is replaced on every update; the recently viewed and most viewed sections
        // hold only videos with viewCount above zero and differ only in TrackComparator mode.
        videoItems.value = items
    }

    /**
     * One shared instance follows each of the three common sections; the adapter gives it a
     * separator holder because its class matches no other view type.
     */
    private val separatorItem = SeparatorItem()
    class SeparatorItem : HomeItem(HomeItem.ItemType.Separator)
}
