package app.video.action

import app.frame.Video

import org.rekotlin.Action as a

data class SetVideos(
    val videos: List<Video>
) : a
