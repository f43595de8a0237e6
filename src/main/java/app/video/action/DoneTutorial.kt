package app.video.action

import app.video.enums.TutorialType

import org.rekotlin.Action as a

data class DoneTutorial(
    val type: TutorialType
) : a
