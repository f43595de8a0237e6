/*
 * Holds app usage figures as immutable rekotlin state: launch count and operating time, counts of
 * feature use such as playback, comparison, mirrored posts, captures and cloud searches, and
 * questionnaire status. Gson reads and writes it under the keys in SerializedName, several of them
 * one or two letters. The secondary constructor fills only the last launch date and version,
 * leaving every counter at zero and the questionnaire flag false.
 */
package app.state

import com.google.gson.annotations.SerializedName
import org.rekotlin.StateType
import java.util.Date

/**
 * Saved data is matched by the SerializedName keys, not the property names, so changing a key
 * stops stored values from loading. The latestLaunchedDate default is the time the object is
 * built.
 */
data class StateOfUseState(
    /**
     * 起動回数
     */
    @SerializedName("numOfLaunches")
    val numOfLaunches: Int = 0,
    /**
     * 使用時間
     */
    @SerializedName("totalOperatingTime")
    val totalOperatingTime: Long = 0,
    /**
     * 前回起動日時
     */
    @SerializedName("latestLaunchedDate")
    val latestLaunchedDate: Date = Date(),
    /**
     * 前回起動バージョン
     */
    @SerializedName("latestLaunchedVersion")
    val latestLaunchedVersion: Int = 0,
    /**
     * 他アプリから移動起動回数
     */
    @SerializedName("numOfLaunchesFromOtherApp")
    val numOfLaunchesFromOtherApp: Int = 0,
    /**
     * 動画再生回数
     */
    @SerializedName("p")
    val played: Int = 0,
    /**
     * 比較動画作成回数
     */
    @SerializedName("c")
    val compared: Int = 0,
    /**
     * フォームミラー画像投稿回数
     */
    @SerializedName("gm")
    val guideMirrored: Int = 0,
    /**
     * 遅延再生画像投稿回数
     */
    @SerializedName("dm")
    val delayMirrored: Int = 0,
    /**
     * フレーム抜き出し回数
     */
    @SerializedName("cp")
    val captured: Int = 0,
    /**
     * クラウド検索回数
     */
    @SerializedName("cg")
    val cloudGuided: Int = 0,
    /**
     * 最終アンケート開示日時
     */
    @SerializedName("ldqt")
    val lastDisplayQuestionnaireTime: Long = 0,
    /**
     * アンケート回答フラグ
     */
    @SerializedName("dq")
    val doneQuestionnaire: Boolean = false
) : StateType
{
    /**
     * Legacy settings keep the last launch date under another name.
     */
    constructor(latestLaunchDate: Date, latestLaunchedVersion: Int) : this(
        latestLaunchedDate = latestLaunchDate,
        latestLaunchedVersion = latestLaunchedVersion
    )
}
