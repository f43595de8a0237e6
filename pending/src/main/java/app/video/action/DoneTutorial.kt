package app.video.action

import app.video.enums.TutorialType

import z.a.a

data class DoneTutorial(
    val type: TutorialType
) : a
