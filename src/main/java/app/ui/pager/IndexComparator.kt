/*
 * Orders Pair<Long, String> items ascending by their Long first element.
 */
package app.ui.pager

internal class IndexComparator<T> : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: T, b: T): Int =
        compareValues((a as Pair<Long, String>).first, (b as Pair<Long, String>).first)
}
