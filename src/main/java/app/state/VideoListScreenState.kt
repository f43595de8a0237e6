/*
 * Holds the video list screen's view mode, selected tag, filter and sort as rekotlin state.
 */
package app.state

import app.frame.FilterSetting
import app.frame.SortSettings
import app.frame.Tag
import app.video.enums.SortField
import app.video.enums.SortOrder
import app.video.enums.ViewMode
import com.google.gson.annotations.SerializedName
import org.rekotlin.StateType

/**
 * Gson skips the transient editing flag, so edit mode is never saved. The default filter holds the
 * seven tags "0" to "6".
 */
data class VideoListScreenState(
    @SerializedName("a")
    val displayType: ViewMode = ViewMode.TILE,
    @SerializedName("b")
    val currentTag: Tag = Tag.ALL_VIDEOS,
    @SerializedName("filter")
    val filter: FilterSetting = FilterSetting(tags = mutableSetOf(*(0..6).map { "$it" }.toTypedArray())),
    @SerializedName("sort")
    val sort: SortSettings = SortSettings(SortField.DATE, SortOrder.DESC),
    @Transient
    val editing: Boolean = false
) : StateType
{
    // Leaves currentTag at ALL_VIDEOS and editing false.
    constructor(displayType: ViewMode, filterSetting: FilterSetting, sortSettings: SortSettings) : this(
        displayType = displayType,
        filter = filterSetting,
        sort = sortSettings
    )
}
