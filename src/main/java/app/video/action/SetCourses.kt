/*
 * Action wrapping a list of Course values; equality compares the lists.
 */
package app.video.action

import app.frame.Course
import org.rekotlin.Action

internal data class SetCourses(val courses: List<Course>) : Action
