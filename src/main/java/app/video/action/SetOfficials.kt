/*
 * Rekotlin action carrying a list of Course values.
 */
package app.video.action

import app.frame.Course

import org.rekotlin.Action

data class SetOfficials(
    val courses: List<Course>
) : Action
