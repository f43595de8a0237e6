package app.video.action

import java.util.Date

import org.rekotlin.Action

/**
 * Both fields default to null, so CheckReceipt() can be built with no receipt data.
 */
data class CheckReceipt(
    val endOfProMode: Date? = null, val isPurchasing: Boolean? = null
) : Action
{
    /**
     * Only whether a subscription is under way; the Pro end stays as it is.
     */
    constructor(isPro: Boolean) : this(isPurchasing = isPro)
}
