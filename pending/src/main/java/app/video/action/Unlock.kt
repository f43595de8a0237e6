package app.video.action

import z.a.a

/**
 * Unlock() equals Unlock(null) but differs from Unlock(PressLength.None).
 */
internal data class Unlock(val unit: PressLength? = null) : a
