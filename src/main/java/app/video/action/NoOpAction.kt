/*
 * Rekotlin action with no payload; as a plain class, two instances are never equal.
 */
package app.video.action

import org.rekotlin.Action

class NoOpAction : Action
