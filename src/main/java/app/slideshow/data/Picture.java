/*
 * Holds one picture record of seven string fields, built either directly or by PictureSerializer
 * through the mask-checked constructor. Decoded records must carry all seven elements, while the
 * plain constructor rejects null only for iD, url and creationTime. Because identity rests solely
 * on iD, a set or map keyed by Picture keeps one entry per iD even when other fields differ.
 */
package app.slideshow.data;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class Picture {

    public static final PictureCompanion Companion = new PictureCompanion();

    public final String createdAt;

    public final String creationTime;

    public final String description;

    public final String filename;

    public final String iD;

    public final String mediaType;

    public final String url;

    /**
     * mediaType, filename, description and createdAt are left unchecked and may be null when built
     * this way.
     */
    public Picture(String iD, String mediaType, String url, String filename, String description, String creationTime, String createdAt) {
        Intrinsics.checkNotNullParameter(iD, "iD");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(creationTime, "creationTime");
        this.iD = iD;
        this.mediaType = mediaType;
        this.url = url;
        this.filename = filename;
        this.description = description;
        this.creationTime = creationTime;
        this.createdAt = createdAt;
    }

    /**
     * Constructor used by deserialization; seenMask is the presence mask.
     */
    public Picture(int seenMask, String iD, String mediaType, String url, String filename, String description, String creationTime, String createdAt) {
        // all seven fields are required
        if (127 != (seenMask & 127)) {
            // 127 has bits 0 through 6 set; for example, a mask of 63, with createdAt absent,
            // reaches this call.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 127, PictureSerializer.descriptor);
            // Never reached, because throwMissingFieldException throws.
            throw null;
        }
        this.iD = iD;
        this.mediaType = mediaType;
        this.url = url;
        this.filename = filename;
        this.description = description;
        this.creationTime = creationTime;
        this.createdAt = createdAt;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Only iD is compared, and hashCode uses only iD too.
        if (obj instanceof Picture) {
            return Intrinsics.areEqual(this.iD, ((Picture) obj).iD);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals: iD is the only field read, so pictures that are equal always share a
        // hash.
        return this.iD.hashCode();
    }

    @Override
    public final String toString() {
        // Lists every field in constructor order, although equals looks at iD alone.
        String iD = this.iD;
        String mediaType = this.mediaType;
        String url = this.url;
        String filename = this.filename;
        String description = this.description;
        String creationTime = this.creationTime;
        String createdAt = this.createdAt;
        StringBuilder sb = new StringBuilder("Picture(iD=");
        sb.append(iD);
        sb.append(", mediaType=");
        sb.append(mediaType);
        sb.append(", url=");
        sb.append(url);
        sb.append(", filename=");
        sb.append(filename);
        sb.append(", description=");
        sb.append(description);
        sb.append(", creationTime=");
        sb.append(creationTime);
        sb.append(", createdAt=");
        return sb.append(createdAt).append(")").toString();
    }

}
