/*
 * Gson-mapped registration response holding a code, message and an untyped course map.
 */
package app.frame

import com.google.gson.annotations.SerializedName

data class RegisterResult(
        @SerializedName("code") val code: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("course") val course: Map<String, *>?
)
