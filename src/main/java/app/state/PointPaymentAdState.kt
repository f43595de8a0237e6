package app.state

import com.google.gson.annotations.SerializedName
import org.rekotlin.StateType
import java.util.Date

/**
 * Date(0) marks an unset end date and next ad time; purchaseDate and lastAdTapDate use null
 * instead.
 */
data class PointPaymentAdState(
    /**
     * 広告ポイント
     */
    @SerializedName("point")
    val point: Int = 0,
    /**
     * 累計の広告ポイント
     */
    @SerializedName("totalPoint")
    val totalPoint: Int = 0,
    /**
     * ProModeの終了日
     */
    @SerializedName("endOfProMode")
    val endOfProMode: Date = Date(0),
    /**
     * 購入日
     */
    @SerializedName("pd")
    val purchaseDate: Date? = null,
    /**
     * 購入手続き中フラグ
     */
    @SerializedName("ip")
    val isPurchasing: Boolean = false,
    /**
     * 次回広告表示日
     */
    @SerializedName("nextAdTime")
    val nextAdTime: Date = Date(0),
    /**
     * 広告を開いた回数
     */
    @SerializedName("numOfAdTaps")
    val numOfAdTaps: Int = 0,
    /**
     * 最後の広告開示日
     */
    @SerializedName("lastAdTapDate")
    val lastAdTapDate: Date? = null
) : StateType {
    /**
     * Reads the current clock on each access, so it turns false once endOfProMode passes.
     */
    val isInProMode get() = Date().before(endOfProMode)
    /**
     * Stays true after Pro mode expires, because any end date other than the epoch default, or any
     * purchase date, counts.
     */
    val hasPurchased get() = endOfProMode != Date(0) || purchaseDate != null

    /**
     * Legacy settings keep the Pro end under another name, and the date an ad was last shown,
     * which is what lastAdTapDate records.
     */
    constructor(point: Int, totalPoint: Int, endOfProTime: Date, latestDisplayAdDate: Date) : this(
        point = point,
        totalPoint = totalPoint,
        endOfProMode = endOfProTime,
        lastAdTapDate = latestDisplayAdDate
    )
}
