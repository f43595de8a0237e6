/*
 * Action carrying a single boolean flag named valid, nothing more.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetShowTipsSettings(val valid: Boolean) : Action
