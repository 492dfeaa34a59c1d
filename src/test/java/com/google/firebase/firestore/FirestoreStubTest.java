package com.google.firebase.firestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-process Firestore keeps documents and tells snapshot listeners of each change until removed. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreStubTest {
    @Test
    public void snapshotListenerSeesSetAndDeleteUntilRemoved() {
        DocumentReference doc = FirebaseFirestore.getInstance().collection("openWeatherMapAPIKey").document("id-1");
        Map<String, Object> data = new HashMap<>();
        data.put("apikey", "waiting");
        final boolean[] written = {false};
        doc.set(data).addOnSuccessListener(result -> written[0] = true);
        List<String> seen = new ArrayList<>();
        ListenerRegistration registration = doc.addSnapshotListener(
                (snapshot, error) -> seen.add(snapshot.exists() ? snapshot.getString("apikey") : "none"));
        shadowOf(Looper.getMainLooper()).idle();

        data.put("apikey", "0123abcd");
        doc.set(data);
        shadowOf(Looper.getMainLooper()).idle();
        doc.delete();
        shadowOf(Looper.getMainLooper()).idle();
        registration.remove();
        doc.set(data);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(written[0]);
        assertEquals(List.of("waiting", "0123abcd", "none"), seen);
    }
}
