package app.frame

import app.video.enums.SortField
import app.video.enums.SortOrder
import com.google.gson.annotations.SerializedName

/**
 * 排序設定【屬性】
 */
data class SortSettings(
    @SerializedName("type") var type: SortField,
    @SerializedName("order") var order: SortOrder
)
