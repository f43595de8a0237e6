/*
 * Action carrying a single boolean flag named valid for the camera permission.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetCameraPermission(val valid: Boolean) : Action
