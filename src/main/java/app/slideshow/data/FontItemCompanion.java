package app.slideshow.data;

import kotlinx.serialization.KSerializer;

/**
 * Gives access to the FontItem serializer through FontItem.Companion.
 */
public final class FontItemCompanion {

    /**
     * Every call returns the same shared instance.
     */
    public final KSerializer serializer() {
        return FontItemSerializer.INSTANCE;
    }

}
