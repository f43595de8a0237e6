package app.state

import app.frame.Course
import app.frame.Tag
import app.frame.Video
import com.google.gson.annotations.SerializedName
import org.rekotlin.StateType

/**
 * エンティティデータを管理するデータクラス
 */
data class EntityState(
    @SerializedName("tags") val tags: List<Tag> = listOf(),
    @SerializedName("videos") val videos: List<Video> = listOf(),
    @SerializedName("oc") val courses : List<Course> = listOf(),
    @SerializedName("o") val officials : List<Course> = listOf(),
    @Transient val fetchingVideo: Boolean = false,
    @Transient val downloading: Set<String> = setOf(),
) : StateType
