/*
 * A shared no-argument function whose invocation has no effect.
 */
package app.codec

object EmptyCallback : () -> Unit {
    override fun invoke() {

    }
}
