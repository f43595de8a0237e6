/*
 * A shared (Long) -> Unit ignoring its argument; the default onPositionChanged.
 */
package app.mirror.camera

object NoOpLongCallback : (Long) -> Unit {
    override fun invoke(p1: Long) { /* nop */ }
}
