// Stand-in for Firestore's ListenerRegistration (firebase-firestore is not served by the registry).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
