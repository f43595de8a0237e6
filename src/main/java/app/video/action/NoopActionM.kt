package app.video.action

import org.rekotlin.Action as a

/**
 * No data modifier, so equality is by identity, not by content.
 */
internal class NoopActionM : a
