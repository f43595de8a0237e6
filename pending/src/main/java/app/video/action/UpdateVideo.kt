package app.video.action

import app.frame.Video

import z.a.a

data class UpdateVideo(
    val video: Video
) : a
