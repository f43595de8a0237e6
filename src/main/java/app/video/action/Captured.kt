/*
 * Action with no fields; as a plain class, each instance equals only itself.
 */
package app.video.action

import org.rekotlin.Action

internal class Captured : Action
