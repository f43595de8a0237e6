/*
 * Orders values by their Long value, so fractions are truncated: 1.9 and 1.2 compare equal.
 */
package app.format

import java.util.Comparator

class LongComparator<T> : Comparator<T> {
    /**
     * A value that is not a Number throws ClassCastException.
     */
    override fun compare(l: T, r: T): Int =
        compareValues((l as Number).toLong(), (r as Number).toLong())
}
