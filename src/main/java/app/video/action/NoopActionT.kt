/*
 * Action with no payload; distinct instances never compare equal.
 */
package app.video.action

import org.rekotlin.Action

internal class NoopActionT : Action
