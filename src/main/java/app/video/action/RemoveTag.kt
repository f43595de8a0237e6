/*
 * Action carrying one tag id string; equal ids make equal actions.
 */
package app.video.action

import org.rekotlin.Action

internal data class RemoveTag(val tagId: String) : Action
