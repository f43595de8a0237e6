/*
 * Wraps a completion callback so that invoking this object simply runs it.
 */
package app.codec

private class DelegateAction(private val completion: () -> Unit) : () -> Unit {
    override fun invoke() {
        completion()
    }
}
