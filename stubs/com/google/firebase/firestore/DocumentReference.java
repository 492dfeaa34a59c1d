// Stand-in for Firestore's DocumentReference (firebase-firestore is not served by the registry):
// set, delete and a snapshot listener on the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Task<Void> set(Map<String, Object> data) {
        return firestore.write(path, data);
    }

    public Task<Void> delete() {
        return firestore.write(path, null);
    }

    /**
     * The listener first gets the current state, then one snapshot per change, until removed.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(this, listener);
        firestore.addListener(registration);
        firestore.post(registration);
        return registration;
    }

    static final class Registration implements ListenerRegistration {
        final DocumentReference reference;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean removed;

        Registration(DocumentReference reference, EventListener<DocumentSnapshot> listener) {
            this.reference = reference;
            this.listener = listener;
        }

        void deliver() {
            if (!removed) {
                // The listener's error argument is always null in this stub, unlike Firestore,
                // which reports failures such as denied permissions through a
                // FirebaseFirestoreException.
                listener.onEvent(new DocumentSnapshot(reference, reference.firestore.read(reference.getPath())), null);
            }
        }

        @Override
        public void remove() {
            removed = true;
            reference.firestore.removeListener(this);
        }
    }
}
