/*
 * Orders Video items by date, title or duration: kinds 0 to 2 sort ascending and kinds 3 to 5
 * descending by swapping the arguments, while other kinds throw. compareValues ranks null below
 * any value, so videos missing the key come first in ascending order and last in descending order.
 */
package unnamed;

import java.util.Comparator;

import app.frame.Video;
import kotlin.comparisons.ComparisonsKt;

public final class RecordComparator<T> implements Comparator<T> {
    public final int kind;

    public RecordComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        // Example: kind 4 with titles "a" and "b" calls compareValues("b", "a"), which is
        // positive, so "b" sorts ahead of "a".
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((Video) first).getDate(), ((Video) second).getDate());
            case 1:
                return ComparisonsKt.compareValues(((Video) first).getTitle(), ((Video) second).getTitle());
            case 2:
                return ComparisonsKt.compareValues(((Video) first).getDuration(), ((Video) second).getDuration());
            case 3:
                return ComparisonsKt.compareValues(((Video) second).getDate(), ((Video) first).getDate());
            case 4:
                return ComparisonsKt.compareValues(((Video) second).getTitle(), ((Video) first).getTitle());
            case 5:
                return ComparisonsKt.compareValues(((Video) second).getDuration(), ((Video) first).getDuration());
            default:
                throw null;
        }
    }
}
