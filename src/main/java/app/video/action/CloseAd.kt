package app.video.action

import org.rekotlin.Action

/**
 * The minute value is stored as given; no range check happens here.
 */
internal data class CloseAd(val minute: Long) : Action
{
    /**
     * Closing without a cool time: the next ad is due now.
     */
    constructor() : this(0)
}
