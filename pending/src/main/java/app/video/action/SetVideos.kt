package app.video.action

import app.frame.Video

import z.a.a

data class SetVideos(
    val videos: List<Video>
) : a
