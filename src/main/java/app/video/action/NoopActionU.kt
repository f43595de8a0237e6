package app.video.action

import org.rekotlin.Action as a

/**
 * No fields, so equals falls back to reference identity from Any.
 */
internal class NoopActionU : a
