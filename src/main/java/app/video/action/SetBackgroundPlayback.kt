/*
 * Rekotlin action carrying one Boolean flag named valid.
 */
package app.video.action

import org.rekotlin.Action

data class SetBackgroundPlayback(
    val valid: Boolean
) : Action
