package app.video.action

import app.frame.Course

import org.rekotlin.Action as a

data class SetOfficials(
    val courses: List<Course>
) : a
