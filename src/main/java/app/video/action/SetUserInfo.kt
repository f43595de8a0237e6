/*
 * Action with three nullable strings and no defaults, so callers pass all three, even as null.
 */
package app.video.action

import org.rekotlin.Action

internal data class SetUserInfo(val id: String?, val name: String?, val email: String?) : Action
