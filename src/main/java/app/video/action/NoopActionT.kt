package app.video.action

import org.rekotlin.Action as a

/**
 * No state carried, so each construction yields an object unequal to others.
 */
internal class NoopActionT : a
