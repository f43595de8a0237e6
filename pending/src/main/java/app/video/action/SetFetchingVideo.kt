package app.video.action

import z.a.a

data class SetFetchingVideo(
    val fetching: Boolean
) : a
