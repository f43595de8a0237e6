package app.video.action

import z.a.a

data class SetBillingPending(
    val pend: Boolean
) : a
