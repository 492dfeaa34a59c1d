package app.slideshow.data;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * A picture is identified by iD alone for equality.
 */
public final class Picture {

    public static final PictureCompanion Companion = new PictureCompanion();

    public final String createdAt;

    public final String creationTime;

    public final String description;

    public final String filename;

    public final String iD;

    public final String mediaType;

    public final String url;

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
     * Constructor used by deserialization; i is the presence mask.
     */
    public Picture(int i, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        // all seven fields are required
        if (127 != (i & 127)) {
            PluginExceptionsKt.throwMissingFieldException(i, 127, PictureSerializer.descriptor);
            // Never reached, because throwMissingField throws.
            throw null;
        }
        this.iD = str;
        this.mediaType = str2;
        this.url = str3;
        this.filename = str4;
        this.description = str5;
        this.creationTime = str6;
        this.createdAt = str7;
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
        return this.iD.hashCode();
    }

    @Override
    public final String toString() {
        String str = this.iD;
        String str2 = this.mediaType;
        String str3 = this.url;
        String str4 = this.filename;
        String str5 = this.description;
        String str6 = this.creationTime;
        String str7 = this.createdAt;
        StringBuilder sb = new StringBuilder("Picture(iD=");
        sb.append(str);
        sb.append(", mediaType=");
        sb.append(str2);
        sb.append(", url=");
        sb.append(str3);
        sb.append(", filename=");
        sb.append(str4);
        sb.append(", description=");
        sb.append(str5);
        sb.append(", creationTime=");
        sb.append(str6);
        sb.append(", createdAt=");
        return sb.append(str7).append(")").toString();
    }

}
