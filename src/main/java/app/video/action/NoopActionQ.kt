/*
 * Action with no fields; two separately created instances are never equal.
 */
package app.video.action

import org.rekotlin.Action

internal class NoopActionQ : Action
