/*
 * Checks LongRange iteration, bounds, equality, hashing and string form, and IntRangeIterator
 * stepping downwards until exhausted.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;

public class RangesTest {
    @Test
    public void longRangeIteratesItsBoundsAndEmptyRangesAreEqual() {
        List<Object> values = new ArrayList<>();
        for (Object value : new LongRange(3L, 7L)) {
            values.add(value);
        }
        assertEquals(List.of(3L, 4L, 5L, 6L, 7L), values);
        assertTrue(new LongRange(3L, 7L).contains(7L));
        assertFalse(new LongRange(3L, 7L).contains(8L));
        assertFalse(new LongRange(5L, 4L).iterator().hasNext());
        // A range whose start exceeds its end is empty, and two empty ranges compare equal with
        // equal hash codes whatever their bounds, as 5..4 and 9..1 show.
        assertEquals(new LongRange(5L, 4L), new LongRange(9L, 1L));
        assertEquals(new LongRange(5L, 4L).hashCode(), new LongRange(9L, 1L).hashCode());
        assertEquals("3..7", new LongRange(3L, 7L).toString());
    }

    @Test
    public void intIteratorStepsToTheEndThenStops() {
        // Start 10, end 0 and step -5 yield 10, 5 and 0, so the end is included when a step lands
        // on it.
        Iterator<?> iterator = new IntRangeIterator(10, 0, -5);
        List<Object> values = new ArrayList<>();
        while (iterator.hasNext()) {
            values.add(iterator.next());
        }
        assertEquals(List.of(10, 5, 0), values);
        try {
            ((IntRangeIterator) iterator).nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // With a positive step and a start above the end, there is nothing to yield.
        assertFalse(new IntRangeIterator(1, 0, 1).hasNext());
    }
}
