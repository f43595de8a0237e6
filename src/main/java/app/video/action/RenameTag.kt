/*
 * Action pairing a tag id with a name string; both fields take part in equality.
 */
package app.video.action

import org.rekotlin.Action

internal data class RenameTag(val tagId: String, val name: String) : Action
