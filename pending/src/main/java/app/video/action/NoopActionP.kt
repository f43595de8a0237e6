package app.video.action

import z.a.a

/**
 * No fields or data modifier, so equals and hashCode come from Any.
 */
internal class NoopActionP : a
