/*
 * Holds a purchase verification response whose data field is a JSON string; expiryTime and token
 * decode that string on demand into a private Payload.
 */
package app.frame

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class VerifyPurchaseResult(
        @SerializedName("code") val code: Int,
        @SerializedName("data") val data: String?, // json字符串
        @SerializedName("signature") val signature: String?,
        @SerializedName("error") val error: String?
) {
    /**
     * Cache for the parsed payload, null until a getter first runs.
     */
    private var parsedData: Payload? = null

    private fun getPayload(): Payload {
        // Parses data on first access and reuses the cached Payload for later getters.
        if (parsedData == null) {
            parsedData = Gson().fromJson(data, Payload::class.java)
        }
        return parsedData!!
    }

    val expiryTime: Long
        get() = getPayload().expiryTime

    val token: String?
        get() = getPayload().token

    @Suppress("unused")
    private inner class Payload {
        @SerializedName("expiryTime")
        var expiryTime = 0L

        @SerializedName("token")
        var token: String? = null
    }
}
