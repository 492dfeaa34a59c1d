/*
 * Long counterpart of IntRangeIterator. It yields start, start+step and so on through end
 * inclusive, boxes each value as a Long, and refuses removal.
 */
package ranges;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LongRangeIterator implements Iterator, KMappedMarker {
    public final long end;
    public boolean hasMore;
    public long nextValue;
    public final long step;

    public LongRangeIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean nonEmpty = true;
        // The iterator is empty when a positive step starts above end, or when a non-positive step
        // starts below it. In that case nextValue is parked at end with hasMore false, so next
        // throws at once.
        if (step <= 0 ? start < end : start > end) {
            nonEmpty = false;
        }
        this.hasMore = nonEmpty;
        this.nextValue = nonEmpty ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        long value = this.nextValue;
        // Reaching end clears hasMore instead of adding step. For example, (0, 6, 3) yields 0, 3
        // and 6, then throws NoSuchElementException.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.nextValue += this.step;
        }
        return Long.valueOf(value);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
