package app.video.action

import org.rekotlin.Action as a

data class SetFetchingVideo(
    val fetching: Boolean
) : a
