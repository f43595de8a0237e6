package app.video.action

import org.rekotlin.Action as a

data class AdBlock(val hour: Long) : a
