/*
 * Action with gender, age and interests, each defaulting to null when omitted.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetUserAdditionalInfo(
    val gender: String? = null,
    val age: Int? = null,
    val interests: List<String>? = null
) : Action
