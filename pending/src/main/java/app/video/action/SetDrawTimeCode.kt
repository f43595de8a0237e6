package app.video.action

import z.a.a

/**
 * Holds one flag, and equality and hashCode come from that flag alone.
 */
internal data class SetDrawTimeCode(val valid: Boolean) : a
