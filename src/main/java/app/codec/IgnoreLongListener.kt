/*
 * A Long listener that ignores every value it receives.
 */
package app.codec

private object IgnoreLongListener : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
