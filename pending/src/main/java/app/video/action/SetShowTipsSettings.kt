package app.video.action

import z.a.a

/**
 * Flag only; the data class toString shows valid=true or valid=false.
 */
internal data class SetShowTipsSettings(val valid: Boolean) : a
