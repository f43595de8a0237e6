/*
 * Action carrying one boolean flag, valid, and nothing else.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetDrawTimeCode(val valid: Boolean) : Action
