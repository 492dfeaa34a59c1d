/*
 * Holds one album record with an id and title, a photo count, two link fields and two type
 * strings. Instances come either from the plain constructor or from AlbumSerializer, which decodes
 * elements, records which ones were present in a bit mask and passes that mask to the second
 * constructor. That constructor rejects records missing any of the first five elements and fills
 * listType and objType with defaults. Because equality looks only at the id and title, collections
 * treat two albums that differ in count or links as the same entry.
 */
package app.slideshow.data;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class Album {

    public static final AlbumCompanion Companion = new AlbumCompanion();
    /**
     * photoNum and cardImageUrl are the only non-final fields, so they can change after
     * construction or decoding; neither takes part in equals or hashCode, so changing them leaves
     * a hashed album findable.
     */
    public int photoNum;

    public final String iD;

    public final String title;

    public final String url;

    public String cardImageUrl;

    public final String listType;

    public final String objType;

    /**
     * Only iD and objType are checked for null here; title, url, cardImageUrl and listType may be
     * null.
     */
    public Album(String iD, String title, int photoNum, String url, String cardImageUrl, String listType, String objType) {
        Intrinsics.checkNotNullParameter(iD, "iD");
        Intrinsics.checkNotNullParameter(objType, "objType");
        this.iD = iD;
        this.title = title;
        this.photoNum = photoNum;
        this.url = url;
        this.cardImageUrl = cardImageUrl;
        this.listType = listType;
        this.objType = objType;
    }

    /**
     * Constructor used by deserialization; seenMask is the mask of elements present, with bit n for
     * element n.
     */
    public Album(int seenMask, String iD, String title, int photoNum, String url, String cardImageUrl, String listType, String objType) {
        // the first five fields are required; listType and objType fall back to defaults
        if (31 != (seenMask & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 31, AlbumSerializer.descriptor);
            // Never reached, because throwMissingFieldException throws; this line only ends the branch for
            // the compiler.
            throw null;
        }
        this.iD = iD;
        this.title = title;
        this.photoNum = photoNum;
        this.url = url;
        this.cardImageUrl = cardImageUrl;
        // Bit 5 (32) marks listType as decoded: a mask of 31 leaves it clear, so the default
        // string is stored, while 63 keeps the decoded value.
        if ((seenMask & 32) == 0) {
            this.listType = "CPLAssetAndMasterByAddedDate";
        } else {
            this.listType = listType;
        }
        // Bit 6 (64) works the same way for objType; a mask of 95 (31 + 64) keeps the decoded
        // objType but defaults listType.
        if ((seenMask & 64) == 0) {
            this.objType = "CPLAssetByAddedDate";
        } else {
            this.objType = objType;
        }
    }

    /**
     * Equality and hashCode use only title and iD.
     */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof Album)) {
            return false;
        }
        Album album = (Album) obj;
        return Intrinsics.areEqual(this.title, album.title) && Intrinsics.areEqual(this.iD, album.iD);
    }

    @Override
    public final int hashCode() {
        // Multiplies the iD hash by 31 before combining it with title, reading the same two fields
        // equals compares, so equal albums hash alike.
        return hashing.HashUtils.hashCombine(this.iD.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        String iD = this.iD;
        String title = this.title;
        int photoNum = this.photoNum;
        String url = this.url;
        String cardImageUrl = this.cardImageUrl;
        String listType = this.listType;
        String objType = this.objType;
        StringBuilder sb = new StringBuilder("Album(iD=");
        sb.append(iD);
        sb.append(", title=");
        sb.append(title);
        sb.append(", photoNum=");
        sb.append(photoNum);
        sb.append(", url=");
        sb.append(url);
        sb.append(", cardImageUrl=");
        sb.append(cardImageUrl);
        sb.append(", listType=");
        sb.append(listType);
        sb.append(", objType=");
        return sb.append(objType).append(")").toString();
    }

}
