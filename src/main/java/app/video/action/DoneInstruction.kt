package app.video.action

import app.video.enums.Section

import org.rekotlin.Action as a

data class DoneInstruction(
    val type: Section
) : a
