/*
 * Action carrying one boolean flag, editing, as its only payload.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetEditing(val editing: Boolean) : Action
