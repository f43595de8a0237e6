/*
 * Action carrying one PressLength, whose point and millis give cost and duration.
 */
package app.video.action

import org.rekotlin.Action

internal data class TryByPoint(val unit: PressLength) : Action
