package app.video.action

import z.a.a

/**
 * failed defaults to false, so UpdateRewaredVideoStatus() equals UpdateRewaredVideoStatus(false).
 */
internal data class UpdateRewaredVideoStatus(val failed: Boolean = false) : a
