/*
 * Rekotlin action that carries one Long value named hour.
 */
package app.video.action

import org.rekotlin.Action

data class AdBlock(val hour: Long) : Action
