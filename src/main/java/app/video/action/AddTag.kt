/*
 * Action for a rekotlin store carrying one tag name; as a data class, equal names make equal
 * actions.
 */
package app.video.action

import org.rekotlin.Action

internal data class AddTag(val name: String) : Action
