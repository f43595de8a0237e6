/*
 * Action carrying one ViewMode value as its only field.
 */
package app.video.action

import app.video.enums.ViewMode
import org.rekotlin.Action

internal data class SetDisplayTypeAction(val displayType: ViewMode) : Action
