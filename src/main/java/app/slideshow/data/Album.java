package app.slideshow.data;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class Album {

    public static final AlbumCompanion Companion = new AlbumCompanion();
    public int photoNum;

    public final String iD;

    public final String title;

    public final String url;

    public String cardImageUrl;

    public final String listType;

    public final String objType;

    public Album(String iD, String title, int i, String url, String cardImageUrl, String listType, String objType) {
        Intrinsics.checkNotNullParameter(iD, "iD");
        Intrinsics.checkNotNullParameter(objType, "objType");
        this.iD = iD;
        this.title = title;
        this.photoNum = i;
        this.url = url;
        this.cardImageUrl = cardImageUrl;
        this.listType = listType;
        this.objType = objType;
    }

    /**
     * Constructor used by deserialization; i is the mask of elements present, with bit n for
     * element n.
     */
    public Album(int i, String str, String str2, int i8, String str3, String str4, String str5, String str6) {
        // the first five fields are required; listType and objType fall back to defaults
        if (31 != (i & 31)) {
            PluginExceptionsKt.throwMissingFieldException(i, 31, AlbumSerializer.descriptor);
            // Never reached, because throwMissingField throws; this line only ends the branch for
            // the compiler.
            throw null;
        }
        this.iD = str;
        this.title = str2;
        this.photoNum = i8;
        this.url = str3;
        this.cardImageUrl = str4;
        if ((i & 32) == 0) {
            this.listType = "CPLAssetAndMasterByAddedDate";
        } else {
            this.listType = str5;
        }
        if ((i & 64) == 0) {
            this.objType = "CPLAssetByAddedDate";
        } else {
            this.objType = str6;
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
        return hashing.HashUtils.hashCombine(this.iD.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        String str = this.iD;
        String str2 = this.title;
        int i = this.photoNum;
        String str3 = this.url;
        String str4 = this.cardImageUrl;
        String str5 = this.listType;
        String str6 = this.objType;
        StringBuilder sb = new StringBuilder("Album(iD=");
        sb.append(str);
        sb.append(", title=");
        sb.append(str2);
        sb.append(", photoNum=");
        sb.append(i);
        sb.append(", url=");
        sb.append(str3);
        sb.append(", cardImageUrl=");
        sb.append(str4);
        sb.append(", listType=");
        sb.append(str5);
        sb.append(", objType=");
        return sb.append(str6).append(")").toString();
    }

}
