/*
 * Closed int interval whose start and endInclusive come from IntProgression. It tests membership
 * and defines equality: every empty range (start above end) equals every other empty range and
 * hashes to -1. Non-empty ranges compare by their two ends only, with step ignored.
 */
package ranges;

public final class IntRange extends IntProgression {
    /**
     * Start 1 lies above end 0, so isEmpty is true for this instance.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final boolean contains(int value) {
        return this.start <= value && value <= this.endInclusive;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            }
            IntProgression otherRange = (IntRange) other;
            if (this.start == otherRange.start && this.endInclusive == otherRange.endInclusive) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Int arithmetic wraps on overflow. For example, 2..5 hashes to 2*31+5 = 67.
        return (this.start * 31) + this.endInclusive;
    }

    @Override
    public final boolean isEmpty() {
        return this.start > this.endInclusive;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
