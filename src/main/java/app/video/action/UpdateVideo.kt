package app.video.action

import app.frame.Video

import org.rekotlin.Action as a

data class UpdateVideo(
    val video: Video
) : a
