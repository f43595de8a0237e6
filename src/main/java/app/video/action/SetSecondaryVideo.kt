/*
 * Action carrying a nullable Uri; null is an accepted payload.
 */
package app.video.action

import android.net.Uri
import org.rekotlin.Action

internal data class SetSecondaryVideo(val video: Uri?) : Action
