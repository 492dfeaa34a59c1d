/*
 * Walks from start to end in increments of step and yields every value once, end included.
 * nextValue holds the position, and hasMore tells whether end itself is still due. end must be
 * reachable from start by whole steps, because iteration stops only when nextValue equals end.
 */
package ranges;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator, KMappedMarker {
    public final int end;
    public boolean hasMore;
    public int nextValue;
    public final int step;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean nonEmpty = true;
        // The iterator is empty when a positive step starts above end, or when a non-positive step
        // starts below it.
        if (step <= 0 ? start < end : start > end) {
            nonEmpty = false;
        }
        this.hasMore = nonEmpty;
        // An empty iterator parks nextValue at end with hasMore false, so the first nextInt throws
        // NoSuchElementException.
        this.nextValue = nonEmpty ? start : end;
    }

    public final int nextInt() {
        int value = this.nextValue;
        // The check happens before step is added, so end is returned without stepping past it. For
        // example, (1, 5, 2) yields 1, 3 and 5, then throws.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
