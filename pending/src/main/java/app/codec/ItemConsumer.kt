package app.codec

import c.c_2

/**
 * Ignores every item, for callers that need a (c_2) -> Unit.
 */
object ItemConsumer: (c_2) -> Unit {
    override fun invoke(item: c_2) {
    }
}
