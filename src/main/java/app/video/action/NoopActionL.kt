package app.video.action

import org.rekotlin.Action as a

/**
 * Plain class with no state, so two instances never compare equal.
 */
internal class NoopActionL : a
