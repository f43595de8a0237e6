package app.video.action

import z.a.a

/**
 * Stateless marker type whose instances differ only by identity.
 */
internal class NoopActionR : a
