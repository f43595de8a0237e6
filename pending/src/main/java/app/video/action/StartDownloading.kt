package app.video.action

import z.a.a

data class StartDownloading(
    val videoId: String
) : a
