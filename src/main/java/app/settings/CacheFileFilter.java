/*
 * Filters file names by a prefix rule that is chosen with an integer when the filter is built.
 */
package app.settings;

import java.io.File;
import java.io.FilenameFilter;

public final class CacheFileFilter implements FilenameFilter {
    /**
     * Selects the rule in accept; 0 and 1 both match the same thumbnail-cache prefix.
     */
    public final int filterType;

    public CacheFileFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public final boolean accept(File file, String name) {
        switch (this.filterType) {
            case 0:
                return name.startsWith("album_thumbnail_cache_");
            case 1:
                return name.startsWith("album_thumbnail_cache_");
            case 2:
                return name.startsWith("aqs.");
            case 3:
                return name.startsWith(".ae");
            case 4:
                return name.startsWith("event");
            // Any value other than 0 to 4 lands here. For example, "event_1" is accepted, but
            // "event_" is rejected for its trailing underscore.
            default:
                return name.startsWith("event") && !name.endsWith("_");
        }
    }
}
