package app.video.action

import z.a.a

data class AdBlock(val hour: Long) : a
