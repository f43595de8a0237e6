/*
 * Empty task: invoking it has no effect and returns Unit.
 */
package app.codec

private object NoopTask : () -> Unit {
    override fun invoke() {}
}
