package app.video.action

import z.a.a

/**
 * No fields, so equals falls back to reference identity from Any.
 */
internal class NoopActionU : a
