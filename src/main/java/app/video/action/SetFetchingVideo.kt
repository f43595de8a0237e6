/*
 * Rekotlin action carrying one Boolean flag named fetching.
 */
package app.video.action

import org.rekotlin.Action

data class SetFetchingVideo(
    val fetching: Boolean
) : Action
