package app.video.action

import org.rekotlin.Action as a

/**
 * Flag only; the data class toString shows valid=true or valid=false.
 */
internal data class SetShowTipsSettings(val valid: Boolean) : a
