package app.video.action

import z.a.a

/**
 * Plain class with no state, so two instances never compare equal.
 */
internal class NoopActionL : a
