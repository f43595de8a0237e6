package app.video.action

import org.rekotlin.Action as a

data class SetBillingPending(
    val pend: Boolean
) : a
