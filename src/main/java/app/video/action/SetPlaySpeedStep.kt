/*
 * Action carrying one Precision value as its step.
 */
package app.video.action

import app.video.enums.Precision
import org.rekotlin.Action

internal data class SetPlaySpeedStep(val step: Precision) : Action
