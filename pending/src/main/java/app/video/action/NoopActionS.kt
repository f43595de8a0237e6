package app.video.action

import z.a.a

/**
 * Plain class without fields, so equality checks the reference, not content.
 */
internal class NoopActionS : a
