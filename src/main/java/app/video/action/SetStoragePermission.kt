package app.video.action

import org.rekotlin.Action as a

/**
 * The field is a val, so a changed flag needs a new instance.
 */
internal data class SetStoragePermission(val valid: Boolean) : a
