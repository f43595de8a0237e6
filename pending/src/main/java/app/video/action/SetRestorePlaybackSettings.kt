package app.video.action

import z.a.a

/**
 * Single flag, so two instances holding the same value are equal.
 */
internal data class SetRestorePlaybackSettings(val valid: Boolean) : a
