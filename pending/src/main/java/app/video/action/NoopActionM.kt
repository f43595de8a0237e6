package app.video.action

import z.a.a

/**
 * No data modifier, so equality is by identity, not by content.
 */
internal class NoopActionM : a
