// Stand-in for Firestore's SnapshotMetadata (firebase-firestore is not served by the registry).
package com.google.firebase.firestore;

public class SnapshotMetadata {
    public boolean hasPendingWrites() {
        return false;
    }

    public boolean isFromCache() {
        return false;
    }
}
