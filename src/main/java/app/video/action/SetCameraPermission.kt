package app.video.action

import org.rekotlin.Action as a

/**
 * Data class, so two instances with the same flag compare equal.
 */
internal data class SetCameraPermission(val valid: Boolean) : a
