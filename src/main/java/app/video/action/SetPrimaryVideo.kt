/*
 * Action carrying a nullable Uri; passing null is allowed by the type.
 */
package app.video.action

import android.net.Uri
import org.rekotlin.Action

internal data class SetPrimaryVideo(val video: Uri?) : Action
