/*
 * Shared no-op callback, used as the default completion of checkForUpdate.
 */
package app.ads

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
