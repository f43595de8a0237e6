package app.video.action

import z.a.a

/**
 * Stateless; equals is inherited from Any, so each instance is distinct.
 */
internal class NoopActionN : a
