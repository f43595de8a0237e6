/*
 * Action with no fields; equality is by instance identity.
 */
package app.video.action

import org.rekotlin.Action

internal class NoopActionU : Action
