package app.video.action

import z.a.a

/**
 * The minute value is stored as given; no range check happens here.
 */
internal data class CloseAd(val minute: Long) : a
