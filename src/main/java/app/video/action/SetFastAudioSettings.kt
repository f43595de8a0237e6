/*
 * Action carrying a single boolean flag named valid.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetFastAudioSettings(val valid: Boolean) : Action
