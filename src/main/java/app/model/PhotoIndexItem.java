package app.model;

import java.util.Objects;

/**
 * One page of photos to fetch: the photo index in an album, the album id and when the page was
 * retrieved ("yyyy-MM-dd HH:mm:ss").
 */
public final class PhotoIndexItem {

    public final int index;
    public final String albumId;
    public final String createdAt;

    public PhotoIndexItem(int index, String albumId, String createdAt) {
        this.index = index;
        this.albumId = albumId;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PhotoIndexItem)) {
            return false;
        }
        PhotoIndexItem item = (PhotoIndexItem) other;
        // Objects.equals treats two nulls as equal, so items with null fields still compare.
        return index == item.index && Objects.equals(albumId, item.albumId) && Objects.equals(createdAt, item.createdAt);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals. Example: index 2 with null albumId and createdAt gives
        // (2*31+0)*31+0 = 1922.
        return (Integer.hashCode(index) * 31 + Objects.hashCode(albumId)) * 31 + Objects.hashCode(createdAt);
    }

    @Override
    public final String toString() {
        return "PhotoIndexItem(index=" + index + ", albumId=" + albumId + ", createdAt=" + createdAt + ")";
    }
}
