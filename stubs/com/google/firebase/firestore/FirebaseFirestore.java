// Stand-in for Firebase Cloud Firestore (com.google.firebase:firebase-firestore, not served by the
// registry): an in-process document store with only the calls the app makes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps documents in memory by path ("collection/id") and tells each path's snapshot listeners about
 * every change on the main thread, as the real client does.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<DocumentReference.Registration>> listeners = new HashMap<>();

    /**
     * This stub needs no initialized FirebaseApp, unlike Firebase, whose getInstance throws
     * IllegalStateException when the default app has not been initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new HashMap<>(data);
    }

    Task<Void> write(String path, Map<String, Object> data) {
        synchronized (this) {
            if (data == null) {
                documents.remove(path);
            } else {
                documents.put(path, new HashMap<>(data));
            }
        }
        notifyListeners(path);
        // The task completes at once because the stub only writes to memory, unlike Firestore,
        // whose write task completes only after the backend has committed the change.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    synchronized void addListener(DocumentReference.Registration registration) {
        List<DocumentReference.Registration> list = listeners.get(registration.reference.getPath());
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(registration.reference.getPath(), list);
        }
        list.add(registration);
    }

    synchronized void removeListener(DocumentReference.Registration registration) {
        List<DocumentReference.Registration> list = listeners.get(registration.reference.getPath());
        if (list != null) {
            list.remove(registration);
        }
    }

    void notifyListeners(String path) {
        List<DocumentReference.Registration> targets;
        synchronized (this) {
            List<DocumentReference.Registration> list = listeners.get(path);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (DocumentReference.Registration registration : targets) {
            post(registration);
        }
    }

    void post(final DocumentReference.Registration registration) {
        new Handler(Looper.getMainLooper()).post(registration::deliver);
    }
}
