/*
 * Action with no payload; it is not a data class, so instances compare by identity.
 */
package app.video.action

import org.rekotlin.Action

internal class NoopActionO : Action
