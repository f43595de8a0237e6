/*
 * A no-argument action whose invocation does nothing at all.
 */
package app.codec

private object NoopAction : () -> Unit {
    override fun invoke() {}
}
