package app.codec


/**
 * Ignores every item, for callers that need a (c_2) -> Unit.
 */
object ItemConsumer: (Any?) -> Unit {
    override fun invoke(item: Any?) {
    }
}
