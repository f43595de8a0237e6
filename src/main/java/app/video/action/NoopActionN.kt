/*
 * Action with no fields; each instance equals only itself.
 */
package app.video.action

import org.rekotlin.Action

internal class NoopActionN : Action
