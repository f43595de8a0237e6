/*
 * Rekotlin action that carries one Int value named add.
 */
package app.video.action

import org.rekotlin.Action

data class AddPoint(val add: Int) : Action
