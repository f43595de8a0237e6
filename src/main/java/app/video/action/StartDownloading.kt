package app.video.action

import org.rekotlin.Action as a

data class StartDownloading(
    val videoId: String
) : a
