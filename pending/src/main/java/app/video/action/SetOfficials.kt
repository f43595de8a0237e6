package app.video.action

import app.frame.Course

import z.a.a

data class SetOfficials(
    val courses: List<Course>
) : a
