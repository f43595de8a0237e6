package app.video.action

import z.a.a

/**
 * Data class, so two instances with the same flag compare equal.
 */
internal data class SetCameraPermission(val valid: Boolean) : a
