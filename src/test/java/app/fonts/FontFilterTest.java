package app.fonts;

import static org.junit.Assert.assertEquals;

import app.slideshow.data.FontItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Google Fonts list is filtered by the chosen language subset; "all" keeps every font. */
@RunWith(RobolectricTestRunner.class)
public class FontFilterTest {

    @Test
    public void fontsAreFilteredByLanguage() {
        FontAdapter adapter = new FontAdapter();
        adapter.fonts = Arrays.asList(
                new FontItem(3, "Roboto", Arrays.asList("latin", "cyrillic")),
                new FontItem(3, "Noto Sans JP", Arrays.asList("japanese", "latin")),
                new FontItem(3, "Lobster", Arrays.asList("latin")));
        adapter.filteredFonts = new ArrayList<>();
        FontFilter filter = new FontFilter(adapter);

        filter.performFiltering("japanese");
        assertEquals(1, adapter.filteredFonts.size());
        assertEquals("Noto Sans JP", adapter.filteredFonts.get(0).family);

        filter.performFiltering("latin");
        assertEquals(3, adapter.filteredFonts.size());

        filter.performFiltering("all");
        assertEquals(3, adapter.filteredFonts.size());
    }
}
