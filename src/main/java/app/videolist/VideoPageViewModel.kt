/*
 * Turns store state into LiveData for the video list. On each newState it narrows the videos to
 * the current tag, keeps those that match the weekday and date-range filter, sorts them, and
 * classifies why the list is empty. As a rekotlin StoreSubscriber it receives VideoListState, a
 * snapshot assembled from AppState. It assigns LiveData values directly and skips some values that
 * have not changed. It also logs an analytics event when tag editing ends.
 */
package app.videolist

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.frame.FilterSetting
import app.frame.SortSettings
import app.frame.Tag
import app.frame.Video
import app.context
import app.state.AppState
import app.video.enums.SortField
import app.video.enums.SortOrder
import app.video.enums.ViewMode
import com.google.firebase.analytics.FirebaseAnalytics
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

class VideoPageViewModel(app: Application)
    : AndroidViewModel(app), StoreSubscriber<VideoPageViewModel.VideoListState> {

    data class VideoListState(
            val videos: List<Video>,
            val displayType: ViewMode,
            val editing: Boolean,
            val filter: FilterSetting,
            val sort: SortSettings,
            val currentTag: Tag,
            val loading: Boolean,
            val storagePermission: Boolean,
            val lastVideo: Video?
    ): StateType {
        /**
         * Copies the fields the list needs out of AppState; loading comes from the entity state's
         * fetchingVideo flag.
         */
        constructor(appState: AppState) : this(
                appState.entityState.videos,
                appState.videoListState.displayType,
                appState.videoListState.editing,
                appState.videoListState.filter,
                appState.videoListState.sort,
                appState.videoListState.currentTag,
                appState.entityState.fetchingVideo,
                appState.storageAccessPermission,
                appState.lastVideo)
    }

    /**
     * Only the first cause found is kept: EMPTY when the store has no videos, TAGGED_EMPTY when
     * none carry the tag, and FILTER_EMPTY when the filter removes all the rest.
     */
    enum class EmptyState { EMPTY, TAGGED_EMPTY, FILTER_EMPTY, NOT_EMPTY }

    val editing = MutableLiveData<Boolean>()
    /**
     * Extraction uses this field, not the state's currentTag; a new value takes effect on the next
     * newState.
     */
    var currentTag: Tag = Tag.ALL_VIDEOS
    val videos = MutableLiveData<List<Video>>()
    val storagePermissionMissing = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val displayType = MutableLiveData<ViewMode>()
    val emptyState = MutableLiveData<EmptyState>()
    val lastVideo = MutableLiveData<Video?>()

    /**
     * Assigns LiveData.value directly, so this must run on the main thread.
     */
    override fun newState(state: VideoListState) {
        //Update viewMode only for changing
        if (displayType.value != state.displayType) {
            displayType.value = state.displayType
        }

        // Stored inverted: true when the state reports no storage permission.
        storagePermissionMissing.value = !state.storagePermission
        loading.value = state.loading
        if (lastVideo.value != state.lastVideo) {
            lastVideo.value = state.lastVideo
        }

        //Detect empty type
        var emptyType = if (state.videos.isEmpty()) EmptyState.EMPTY
        else EmptyState.NOT_EMPTY

        //Extract by tag
        val taggedVideos = if (state.editing || currentTag == Tag.ALL_VIDEOS) state.videos
        else {
            // Reached only when not editing and a tag other than ALL_VIDEOS is chosen; while
            // editing, every video is kept.
            val videos = state.videos.filter { it.tags.contains(currentTag.id) }
            if (videos.isEmpty() && emptyType == EmptyState.NOT_EMPTY)
                emptyType = EmptyState.TAGGED_EMPTY
            videos
        }

        //Apply filter
        val filters = state.filter
        // The start bound is inclusive, the end bound exclusive, and a null bound means no limit.
        // With termStart at 1000 and termEnd at 2000, dates 1000 and 1999 pass and 2000 does not.
        val filteredVideos = taggedVideos.filter {
            filters.weekDays.contains(it.dayOfWeek)
                    && (filters.termStart?.time?.let { term  ->
                term <= it.date } ?: true)
                    && (filters.termEnd?.time?.let { term  ->
                it.date < term } ?: true)
        }
        if (filteredVideos.isEmpty() && emptyType == EmptyState.NOT_EMPTY)
            emptyType = EmptyState.FILTER_EMPTY

        //Sort
        val sortedVideos = when (state.sort.type) {
            // sortedBy is stable, so videos with equal keys keep their filtered order.
            SortField.DATE -> {
                when (state.sort.order) {
                    SortOrder.ASC -> filteredVideos.sortedBy { it.date }
                    SortOrder.DESC -> filteredVideos.sortedByDescending { it.date }
                }
            }
            SortField.TITLE -> {
                when (state.sort.order) {
                    SortOrder.ASC -> filteredVideos.sortedBy { it.title }
                    SortOrder.DESC -> filteredVideos.sortedByDescending { it.title }
                }
            }
            SortField.DURATION -> {
                when (state.sort.order) {
                    SortOrder.ASC -> filteredVideos.sortedBy { it.duration }
                    SortOrder.DESC -> filteredVideos.sortedByDescending { it.duration }
                }
            }
        }

        emptyState.value = emptyType

        //Set videos only for changing
        if (videos.value != sortedVideos) {
            // Compared by List equality, so observers are not notified again with an equal list.
            videos.value = sortedVideos
        }

        //Sending event on tagging complete
        if (editing.value != state.editing) {
            // Logs only on a change from a known value to false; the first state, when editing is
            // still null, logs nothing. count is the size of the tagged, filtered list.
            if (editing.value != null && !state.editing) {
                FirebaseAnalytics.getInstance(context).logEvent("done_videos_tagging".replace("-", "_"),
                        Bundle().apply {
                            putInt("count", sortedVideos.size)
                            putString("title", currentTag.name)
                        })
            }

            editing.value = state.editing
        }
    }
}
