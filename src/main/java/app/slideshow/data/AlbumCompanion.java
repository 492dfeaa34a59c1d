package app.slideshow.data;

import kotlinx.serialization.KSerializer;

/**
 * Gives access to the Album serializer through Album.Companion.
 */
public final class AlbumCompanion {

    /**
     * Every call returns the same shared instance.
     */
    public final KSerializer serializer() {
        return AlbumSerializer.INSTANCE;
    }

}
