package app.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.slideshow.data.FontItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Google Fonts list is filtered by the chosen language subset; "all" keeps every font. */
@RunWith(RobolectricTestRunner.class)
public class FontFilterTest {

    /**
     * Only Noto Sans JP has the japanese subset and all three fonts have latin, so the expected
     * counts are 1, 3 and 3.
     */
    private static FontAdapter adapter() {
        FontAdapter adapter = new FontAdapter();
        adapter.fonts = Arrays.asList(
                new FontItem(3, "Roboto", Arrays.asList("latin", "cyrillic")),
                new FontItem(3, "Noto Sans JP", Arrays.asList("japanese", "latin")),
                new FontItem(3, "Lobster", Arrays.asList("latin")));
        // Starts empty, so any row counted afterwards comes from a filter run.
        adapter.filteredFonts = new ArrayList<>();
        return adapter;
    }

    @Test
    public void fontsAreFilteredByLanguage() {
        FontAdapter adapter = adapter();
        adapter.getFilter().filter("japanese");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Noto Sans JP", adapter.filteredFonts.get(0).family);

        adapter.getFilter().filter("latin");
        assertEquals(3, adapter.getItemCount());

        adapter.getFilter().filter("all");
        assertEquals(3, adapter.getItemCount());
    }

    /**
     * The filtering runs on the filter's worker thread while the main thread binds rows: it only
     * computes the list, and the shown one is replaced when the results are published.
     */
    @Test
    public void theWorkerLeavesTheShownListAlone() {
        FontAdapter adapter = adapter();
        List<FontItem> shown = adapter.filteredFonts;
        FontFilter filter = new FontFilter(adapter);
        // Only the worker half runs here; the assertSame below shows it left filteredFonts as the
        // same list object.
        var results = filter.performFiltering("japanese");
        assertSame(shown, adapter.filteredFonts);
        // Publishing on the main thread is the only step that swaps in the new list.
        filter.publishResults("japanese", results);
        assertEquals(1, adapter.getItemCount());
    }
}
