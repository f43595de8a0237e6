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
import app.getDrawable as getAppDrawable
import app.getString as getAppString
import com.dramelin.ugotoru.R
import androidx.lifecycle.MutableLiveData as s_2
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
         * The tag position is shifted by one so 0 stands for all videos. A missing tag gives -1 +
         * 1 = 0, and the tag at list index 2 gives 3.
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
     * Stays ALL_VIDEOS until the first state arrives.
     */
    var currentTag: Tag = Tag.ALL_VIDEOS
    var displayType: ViewMode = ViewMode.TILE

    val tags = s_2<List<Tag>>()
    @JvmField
    val editing = s_2<Boolean>()
    @JvmField
    val toggleText = s_2<String>()
    @JvmField
    val sortText = s_2<String>()
    val pointText = s_2<String>()
    @JvmField
    val thumbnail = s_2<Drawable>()
    @JvmField
    val title = s_2<String>()
    val currentIndex = s_2<Int>()
    val editingLiveData = s_2<Boolean>()
    @JvmField
    val doneText = s_2<String>()
    @JvmField
    val tagText = s_2<String>()
    val primaryUri = s_2<Uri?>()
    val secondaryUri = s_2<Uri?>()

    override fun newState(state: VideoListFrameState) {
        val frameState = state

        // update current tag
        currentTag = if (frameState.currentIndex != 0) frameState.tags[frameState.currentIndex - 1] else Tag.ALL_VIDEOS

        // update tag list
        if (tags.value != frameState.tags) {
            // currentIndex is set along with a changed tag list, since the same number can point
            // at a different tag in the new list.
            tags.value = frameState.tags
            currentIndex.value = frameState.currentIndex
        } else if (currentIndex.value == null || currentIndex.value != frameState.currentIndex)
            currentIndex.value = frameState.currentIndex

        // update display type
        displayType = frameState.displayType

        // update display type title
        val text = getAppString(displayType.stringId)
        if (title.value != text)
            title.value = text

        // update display type thumbnail
        val icon = getAppDrawable(displayType.resourceId)
        if (thumbnail.value != icon)
            thumbnail.value = icon

        // update sort text
        val sortTextStr = getAppString(frameState.sort.type.stringId)
        if (sortText.value != sortTextStr)
            sortText.value = sortTextStr

        // update toggle text
        val toggleTextStr = if (frameState.filter.hasFilter()) getAppString(R.string.on) else getAppString(R.string.off)
        if (toggleText.value != toggleTextStr)
            toggleText.value = toggleTextStr

        // update filter status
        if (editing.value != frameState.filter.hasFilter())
            editing.value = frameState.filter.hasFilter()

        // update editing live data
        if (editingLiveData.value != frameState.editing)
            editingLiveData.value = frameState.editing

        // update done button text
        val doneButtonTextId = if (frameState.editing) R.string.done else R.string.edit
        val doneButtonTextStr = getAppString(doneButtonTextId)
        if (doneText.value != doneButtonTextStr)
            doneText.value = doneButtonTextStr

        // update tag text
        val currentTagTextStr =
                if (currentTag == Tag.ALL_VIDEOS)
                    // All videos shows a localized label instead of the tag's own name.
                    getAppString(R.string.video_list_all)
                else
                    currentTag.name
        if (tagText.value != currentTagTextStr)
            tagText.value = currentTagTextStr

        // update point text
        val pointStr = "%dP".format(frameState.point)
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
