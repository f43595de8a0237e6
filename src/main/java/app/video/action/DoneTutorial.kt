/*
 * Rekotlin action carrying a single TutorialType value, whose only constant is App.
 */
package app.video.action

import app.video.enums.TutorialType

import org.rekotlin.Action

data class DoneTutorial(
    val type: TutorialType
) : Action
