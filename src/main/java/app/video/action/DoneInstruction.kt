/*
 * Rekotlin action carrying a single Section value for reducers to read.
 */
package app.video.action

import app.video.enums.Section

import org.rekotlin.Action

data class DoneInstruction(
    val type: Section
) : Action
