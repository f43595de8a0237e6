/*
 * Action carrying a single boolean flag named valid, with no other fields.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetInvalidSignature(val valid: Boolean) : Action
