package app.video.action

import z.a.a

/**
 * A plain class, not a data class: instances have no state and compare by identity.
 */
class NoOpAction : a
