/*
 * Rekotlin action carrying one Video value.
 */
package app.video.action

import app.frame.Video

import org.rekotlin.Action

data class UpdateVideo(
    val video: Video
) : Action
