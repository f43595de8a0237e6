/*
 * Action carrying one video id string; equal ids make equal actions.
 */
package app.video.action

import org.rekotlin.Action

internal data class EndDownloading(val videoId: String) : Action
