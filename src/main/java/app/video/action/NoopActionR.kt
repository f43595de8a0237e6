package app.video.action

import org.rekotlin.Action as a

/**
 * Stateless marker type whose instances differ only by identity.
 */
internal class NoopActionR : a
