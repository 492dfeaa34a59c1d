/*
 * Hands out the shared PictureSerializer singleton for encoding and decoding Picture.
 */
package app.slideshow.data;

import kotlinx.serialization.KSerializer;

public final class PictureCompanion {

    public final KSerializer serializer() {
        return PictureSerializer.INSTANCE;
    }

}
