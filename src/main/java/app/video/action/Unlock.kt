/*
 * Action with an optional PressLength defaulting to null, so Unlock() carries no length.
 */
package app.video.action

import org.rekotlin.Action

internal data class Unlock(val unit: PressLength? = null) : Action
