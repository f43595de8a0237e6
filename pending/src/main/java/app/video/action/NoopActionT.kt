package app.video.action

import z.a.a

/**
 * No state carried, so each construction yields an object unequal to others.
 */
internal class NoopActionT : a
