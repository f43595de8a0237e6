/*
 * Action with no payload; equality falls back to object identity.
 */
package app.video.action

import org.rekotlin.Action

internal class NoopActionR : Action
