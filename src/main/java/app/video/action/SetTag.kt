/*
 * Action carrying one Tag value; equality follows the Tag's own equals.
 */
package app.video.action

import app.frame.Tag
import org.rekotlin.Action

internal data class SetTag(val tag: Tag) : Action
