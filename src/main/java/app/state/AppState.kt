/*
 * Holds the app's immutable store state for ReKotlin and is serialized with Gson under short keys,
 * while @Transient fields (the two current video URIs and the reward load flag) are left out. The
 * lookups search entityState in a fixed priority: own videos, then course videos, then official
 * videos. Each returns copy() of the first match rather than the stored element. The secondary
 * constructor sets only the legacy-migrated fields and leaves the rest at their defaults.
 */
package app.state

import android.content.Context
import android.net.Uri
import app.frame.Video
import app.video.enums.Precision
import app.video.enums.Section
import app.video.enums.Speed
import app.video.enums.TutorialType
import com.google.gson.annotations.SerializedName
import org.rekotlin.StateType
import java.util.Date

/**
 * アプリの状態を表すデータクラス
 */
data class AppState(
    @SerializedName("rps") val restorePlaybackSettings: Boolean = false,
    @SerializedName("st") val showTips: Boolean = true,
    @SerializedName("bgap") val backgroundPlayback: Boolean = false,
    @SerializedName("fas") val fastAudioSettings: Boolean = false,
    @SerializedName("pss") val playSpeedStep: Precision = Precision.Standard,
    @SerializedName("sst") val scrubSpeedType: Speed = Speed.Fast,

    @Transient val secondaryVideo: Uri? = null,
    @Transient val primaryVideo: Uri? = null,

    @SerializedName("lv") val lastVideo: Video? = null,
    @SerializedName("vt") val verifiedTutorials: Set<TutorialType> = setOf(),
    @SerializedName("vi") val verifiedInstructions: Set<Section> = setOf(),
    @SerializedName("stateOfUse") val stateOfUse: StateOfUseState = StateOfUseState(),
    @SerializedName("pointPaymentAd") val pointPaymentAd: PointPaymentAdState = PointPaymentAdState(),
    @SerializedName("user") val user: UserState = UserState(),
    @SerializedName("entityState") val entityState: EntityState = EntityState(),
    @SerializedName("videoListState") val videoListState: VideoListScreenState = VideoListScreenState(),
    @SerializedName("sp") val storageAccessPermission: Boolean = true,
    @SerializedName("cp") val cameraAccessPermission: Boolean = false,
    @SerializedName("dtc") val drawTimeCode: Boolean = true,

    @Transient val rewardLoadFailed: Boolean = false,

    @SerializedName("is") val invalidSignature: Boolean = false,
    @SerializedName("bp") val billingPending: Boolean = false
) : StateType {

    // Both URI slots are transient, so a state restored from JSON starts with neither until one is
    // set again.
    fun hasVideo(): Boolean = secondaryVideo != null || primaryVideo != null

    /**
     * URIから動画情報を検索する
     * @param context コンテキスト
     * @param uri 動画URI
     * @return 動画情報、見つからない場合はnull
     */
    fun findVideoByUri(context: Context, uri: Uri?): Video? {
        // A null uri matches only a video whose getUri(context) also returns null.
        val ownVideo = entityState.videos
            .firstOrNull { it.getUri(context) == uri }
            ?.copy()

        // Runs only when no own video matched, so an own video shadows a course video with the
        // same URI.
        val courseVideo = ownVideo ?: entityState.courses
            .flatMap { it.videos }
            .firstOrNull { it.getUri(context) == uri }
            ?.copy()

        // Officials are checked last; courses are scanned in list order, and each course's videos
        // in their own order.
        val officialVideo = courseVideo ?: entityState.officials
            .flatMap { it.videos }
            .firstOrNull { it.getUri(context) == uri }
            ?.copy()

        return officialVideo
    }

    // Uses the same priority as findVideoByUri, but compares by id, so a null name matches only a
    // video with a null id.
    fun findVideoByName(name: String?): Video? =
        entityState.videos
            .firstOrNull { it.id == name }
            ?.copy()
            ?: entityState.courses
                .flatMap { it.videos }
                .firstOrNull { it.id == name }
                ?.copy()
            ?: entityState.officials
                .flatMap { it.videos }
                .firstOrNull { it.id == name }
                ?.copy()

    fun isPointPaymentAdLocked(): Boolean = pointPaymentAd.inProMode

    // Reads the clock on every access. In pro mode it is always false; otherwise, a nextAdTime
    // even one second in the past gives true.
    val isPointPaymentExpired: Boolean
        get() = !isPointPaymentAdLocked() && pointPaymentAd.nextAdTime.before(Date())

    /**
     * The state built from legacy settings, under the names App's migration passes them.
     */
    constructor(
        restorePlayback: Boolean,
        stateOfUse: StateOfUseState,
        pointPaymentAd: PointPaymentAdState,
        entity: EntityState,
        videoListScreen: VideoListScreenState
    ) : this(
        restorePlaybackSettings = restorePlayback,
        stateOfUse = stateOfUse,
        pointPaymentAd = pointPaymentAd,
        entityState = entity,
        videoListState = videoListScreen
    )
}
