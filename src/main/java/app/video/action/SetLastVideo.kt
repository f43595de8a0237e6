/*
 * Action carrying a nullable Video; null is an accepted payload.
 */
package app.video.action

import app.frame.Video
import org.rekotlin.Action

internal data class SetLastVideo(val video: Video?) : Action
