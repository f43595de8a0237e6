package app.video.action

import org.rekotlin.Action as a

/**
 * Identity equality means a fresh instance never equals an earlier one.
 */
internal class NoopActionQ : a
