package app.video.action

import org.rekotlin.Action as a

/**
 * Plain class without fields, so equality checks the reference, not content.
 */
internal class NoopActionS : a
