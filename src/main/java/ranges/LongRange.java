/*
 * Closed long interval with a membership test, value equality and a hash. Every empty range (start
 * above end) equals every other empty range and hashes to -1. Otherwise two ranges are equal
 * exactly when both start and endInclusive match.
 */
package ranges;

public final class LongRange extends LongProgression {
    static {
        new LongRange(1L, 0L);
    }

    public final boolean contains(long value) {
        return this.start <= value && value <= this.endInclusive;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof LongRange) {
            long first = this.start;
            long last = this.endInclusive;
            // Two empty ranges are equal whatever their ends. If only this range is empty, the end
            // comparison below still decides.
            if (first > last) {
                LongProgression otherRange = (LongRange) other;
                if (otherRange.start > otherRange.endInclusive) {
                    return true;
                }
            }
            LongProgression otherRange = (LongRange) other;
            if (first == otherRange.start) {
                return last == otherRange.endInclusive;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long first = this.start;
        long last = this.endInclusive;
        if (first > last) {
            return -1;
        }
        // Folds each long's high 32 bits into its low bits by XOR, combines them as first*31+last,
        // then truncates to int. For example, 2..5 gives 67.
        return (int) ((((first >>> 32) ^ first) * 31) + ((last >>> 32) ^ last));
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive);
    }
}
