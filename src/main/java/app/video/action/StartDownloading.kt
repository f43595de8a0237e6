/*
 * Rekotlin action carrying the id string of one video.
 */
package app.video.action

import org.rekotlin.Action

data class StartDownloading(
    val videoId: String
) : Action
