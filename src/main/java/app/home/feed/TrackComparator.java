/*
 * Orders Video items largest or newest first: kind 0 by date, 1 by latest-viewed time, 2 by view
 * count; other kinds throw. compareValues ranks null below any value, so with the arguments
 * reversed, videos missing the key sort last.
 */
package app.home.feed;

import java.util.Comparator;

import app.frame.Video;
import kotlin.comparisons.ComparisonsKt;

public final class TrackComparator<T> implements Comparator<T> {
    /**
     * Fixed at construction; it picks the key each compare call reads.
     */
    public final int kind;

    public TrackComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        int i = this.kind;
        if (i == 0) {
            // All three kinds pass second before first, which reverses the order compareValues gives.
            return ComparisonsKt.compareValues(((Video) second).getDate(), ((Video) first).getDate());
        }
        if (i == 1) {
            return ComparisonsKt.compareValues(((Video) second).getLatestViewed(), ((Video) first).getLatestViewed());
        }
        if (i == 2) {
            return ComparisonsKt.compareValues(((Video) second).getViewCount(), ((Video) first).getViewCount());
        }
        throw null;
    }
}
