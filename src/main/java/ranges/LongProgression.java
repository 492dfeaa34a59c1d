/*
 * Long progression from start to endInclusive with step fixed at 1. Each iterator call builds a
 * fresh LongRangeIterator, so the progression can be traversed any number of times.
 */
package ranges;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public abstract class LongProgression implements Iterable, KMappedMarker {
    public final long start;
    public final long endInclusive;
    public final long step;

    public LongProgression(long start, long endInclusive) {
        this.start = start;
        // Align the end to the last element reachable with a step of 1
        if (start < endInclusive) {
            // With modulus 1 every remainder is 0, so diff is 0 and endInclusive stays as given.
            // For example, 3..10 stays 3..10.
            long endMod = endInclusive % 1L;
            long endRem = endMod < 0L ? endMod + 1L : endMod;
            long startMod = start % 1L;
            long diff = (endRem - (startMod < 0L ? startMod + 1L : startMod)) % 1L;
            endInclusive -= diff < 0L ? diff + 1L : diff;
        }
        this.endInclusive = endInclusive;
        this.step = 1L;
    }

    @Override
    public final Iterator iterator() {
        return new LongRangeIterator(this.start, this.endInclusive, this.step);
    }
}
