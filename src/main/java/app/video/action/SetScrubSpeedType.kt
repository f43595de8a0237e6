/*
 * Action carrying one Speed value as its type field.
 */
package app.video.action

import app.video.enums.Speed
import org.rekotlin.Action

internal data class SetScrubSpeedType(val type: Speed) : Action
