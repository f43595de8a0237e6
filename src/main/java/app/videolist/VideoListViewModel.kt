/*
 * Turns video-list parts of the app state into LiveData for the screen. A VideoListFrameState is
 * built from AppState, and newState, the store subscriber callback, recomputes currentTag and
 * displayType. It then writes each derived text, drawable or flag into its LiveData only when the
 * value differs, so observers are told only about real changes. newState sets LiveData values
 * directly, so it has to run on the main thread.
 */
package app.videolist

import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import app.frame.FilterSetting
import app.frame.SortSettings
import app.frame.Tag
import app.state.AppState
import app.video.enums.ViewMode
import app.getDrawable
import app.getString
import com.dramelin.ugotoru.R
import androidx.lifecycle.MutableLiveData
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

/**
 * Derives display values from each VideoListFrameState passed to newState, which also refreshes
 * currentTag and displayType.
 */
class VideoListViewModel (application: Application) : AndroidViewModel(application), StoreSubscriber<VideoListViewModel.VideoListFrameState> {
    data class VideoListFrameState(
            val tags: List<Tag>,
            val displayType: ViewMode,
            val filter: FilterSetting,
            val sort: SortSettings,
            val editing: Boolean,
            val currentIndex: Int,
            val point: Int,
            val secondaryUri: Uri?,
            val primaryUri: Uri?) : StateType {
        /**
         * currentIndex is the current tag's position in tags plus one: with tags [x, y] and
         * current tag y it is 2, and a current tag that is not in tags gives -1 + 1 = 0, which
         * newState reads as ALL_VIDEOS.
         */
        constructor(state: AppState) : this(
                state.entityState.tags,
                state.videoListState.displayType,
                state.videoListState.filter,
                state.videoListState.sort,
                state.videoListState.editing,
                state.entityState.tags.indexOfFirst { it.id == state.videoListState.currentTag.id } + 1,
                state.pointPaymentAd.point,
                state.secondaryVideo,
                state.primaryVideo)
    }

    /**
     * Recomputed at the start of each newState: currentIndex 0 gives ALL_VIDEOS, otherwise
     * tags[currentIndex - 1], which undoes the constructor's +1.
     */
    var currentTag: Tag = Tag.ALL_VIDEOS
    var displayType: ViewMode = ViewMode.TILE

    val tags = MutableLiveData<List<Tag>>()
    @JvmField
    val filterOn = MutableLiveData<Boolean>()
    @JvmField
    val toggleText = MutableLiveData<String>()
    @JvmField
    val sortText = MutableLiveData<String>()
    val pointText = MutableLiveData<String>()
    @JvmField
    val thumbnail = MutableLiveData<Drawable>()
    @JvmField
    val title = MutableLiveData<String>()
    /**
     * Holds the 1-based tag position from the frame state, or 0 for ALL_VIDEOS.
     */
    val currentIndex = MutableLiveData<Int>()
    val editing = MutableLiveData<Boolean>()
    @JvmField
    val doneText = MutableLiveData<String>()
    @JvmField
    val tagText = MutableLiveData<String>()
    val primaryUri = MutableLiveData<Uri?>()
    val secondaryUri = MutableLiveData<Uri?>()

    override fun newState(state: VideoListFrameState) {
        val frameState = state

        // update current tag
        currentTag = if (frameState.currentIndex != 0) frameState.tags[frameState.currentIndex - 1] else Tag.ALL_VIDEOS

        // update tag list
        if (tags.value != frameState.tags) {
            // tags is set before currentIndex, so observers of the index are notified after the
            // list it points into; a new list always republishes the index.
            tags.value = frameState.tags
            currentIndex.value = frameState.currentIndex
        } else if (currentIndex.value == null || currentIndex.value != frameState.currentIndex)
            currentIndex.value = frameState.currentIndex

        // update display type
        displayType = frameState.displayType

        // update display type title
        val text = getString(displayType.stringId)
        // Each assignment is guarded because setValue notifies observers even when the new value
        // equals the old one.
        if (title.value != text)
            title.value = text

        // update display type thumbnail
        val icon = getDrawable(displayType.resourceId)
        if (thumbnail.value != icon)
            thumbnail.value = icon

        // update sort text
        val sortTextStr = getString(frameState.sort.type.stringId)
        if (sortText.value != sortTextStr)
            sortText.value = sortTextStr

        // update toggle text
        val toggleTextStr = if (frameState.filter.hasFilter()) getString(R.string.on) else getString(R.string.off)
        if (toggleText.value != toggleTextStr)
            toggleText.value = toggleTextStr

        // update filter status
        if (filterOn.value != frameState.filter.hasFilter())
            filterOn.value = frameState.filter.hasFilter()

        // update editing live data
        if (editing.value != frameState.editing)
            editing.value = frameState.editing

        // update done button text
        val doneButtonTextId = if (frameState.editing) R.string.done else R.string.edit
        val doneButtonTextStr = getString(doneButtonTextId)
        if (doneText.value != doneButtonTextStr)
            doneText.value = doneButtonTextStr

        // update tag text
        val currentTagTextStr =
                if (currentTag == Tag.ALL_VIDEOS)
                    // ALL_VIDEOS gets its label from a string resource instead of from its name.
                    getString(R.string.video_list_all)
                else
                    currentTag.name
        if (tagText.value != currentTagTextStr)
            tagText.value = currentTagTextStr

        // update point text
        val pointStr = "%dP".format(frameState.point)
        // A point of 120 formats as 120P; format uses the default locale, so the digits follow
        // that locale.
        if (pointText.value != pointStr)
            pointText.value = pointStr

        // update secondaryUri
        if (primaryUri.value != frameState.secondaryUri)
            primaryUri.value = frameState.secondaryUri

        // update primaryUri
        if (secondaryUri.value != frameState.primaryUri)
            secondaryUri.value = frameState.primaryUri
    }
}
