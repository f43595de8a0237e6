package app.video.action

import org.rekotlin.Action as a

/**
 * Single flag, so two instances holding the same value are equal.
 */
internal data class SetRestorePlaybackSettings(val valid: Boolean) : a
