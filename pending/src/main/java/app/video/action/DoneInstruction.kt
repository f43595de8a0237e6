package app.video.action

import app.video.enums.Section

import z.a.a

data class DoneInstruction(
    val type: Section
) : a
