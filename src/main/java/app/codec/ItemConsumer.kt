package app.codec


/**
 * Ignores every item, for callers that need an (Any?) -> Unit.
 */
object ItemConsumer: (Any?) -> Unit {
    override fun invoke(item: Any?) {
    }
}
