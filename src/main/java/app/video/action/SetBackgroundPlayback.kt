package app.video.action

import org.rekotlin.Action as a

data class SetBackgroundPlayback(
    val valid: Boolean
) : a
