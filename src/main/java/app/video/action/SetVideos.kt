/*
 * Rekotlin action carrying a list of Video values.
 */
package app.video.action

import app.frame.Video

import org.rekotlin.Action

data class SetVideos(
    val videos: List<Video>
) : Action
