/*
 * Action with one failed flag that defaults to false when omitted.
 */
package app.video.action

import org.rekotlin.Action

internal data class UpdateRewaredVideoStatus(val failed: Boolean = false) : Action
