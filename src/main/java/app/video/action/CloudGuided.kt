/*
 * Action with no payload; it is not a data class, so two instances never compare equal.
 */
package app.video.action

import org.rekotlin.Action

internal class CloudGuided : Action
