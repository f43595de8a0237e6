package app.video.action

import z.a.a

data class SetBackgroundPlayback(
    val valid: Boolean
) : a
