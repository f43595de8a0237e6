package app.video.action

import org.rekotlin.Action as a

/**
 * A plain class, not a data class: instances have no state and compare by identity.
 */
class NoOpAction : a
