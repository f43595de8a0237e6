package app.video.action

import java.util.Date

import z.a.a

/**
 * Both fields default to null, so CheckReceipt() can be built with no receipt data.
 */
data class CheckReceipt(
    val endOfProMode: Date? = null, val isPurchasing: Boolean? = null
) : a
