package app.video.action

import z.a.a

/**
 * Identity equality means a fresh instance never equals an earlier one.
 */
internal class NoopActionQ : a
