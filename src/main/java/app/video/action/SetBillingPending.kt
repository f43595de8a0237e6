/*
 * Rekotlin action carrying one Boolean flag named pend.
 */
package app.video.action

import org.rekotlin.Action

data class SetBillingPending(
    val pend: Boolean
) : Action
