/*
 * Holds the user profile as immutable rekotlin state, written by Gson under one-letter keys, with
 * every field optional.
 */
package app.state

import com.google.gson.annotations.SerializedName
import org.rekotlin.StateType

data class UserState(
    @SerializedName("a")
    val id: String? = null,
    @SerializedName("b")
    val name: String? = null,
    @SerializedName("c")
    val email: String? = null,
    @SerializedName("d")
    val gender: Gender = Gender.UNKNOWN,
    @SerializedName("e")
    val age: AgeGroup = AgeGroup.UNKNOWN,
    @SerializedName("g")
    val interests: Set<String> = setOf()
) : StateType {
    /**
     * Gson stores enum constants by name, so renaming one breaks saved profiles.
     */
    enum class Gender { UNKNOWN, MAIL, FEMALE }
    enum class AgeGroup { UNKNOWN, CHILDHOOD, BOYHOOD, ADOLESCENCE, YOUNG_ADULT, MIDDLE, OLD }
}
