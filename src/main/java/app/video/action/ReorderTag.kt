/*
 * Action carrying a source index and a destination index; this class checks neither range.
 */
package app.video.action

import org.rekotlin.Action

internal data class ReorderTag(val sourceIndex: Int, val destinationIndex: Int) : Action
