package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a Firebase Realtime Database location (see FirebaseDatabase). A listener gets the
 * location's snapshot once, posted to the main looper as the real client delivers it; a missing
 * or unreadable file calls onCancelled instead. A listener removed before then gets nothing.
 */
public class DatabaseReference {

    private static final Set<ValueEventListener> LISTENERS = new HashSet<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        LISTENERS.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!LISTENERS.contains(listener)) {
                return;
            }
            DataSnapshot snapshot;
            try {
                String file = System.getProperty("database.file", "stubs/database.json");
                snapshot = new DataSnapshot(new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue());
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError());
                return;
            }
            for (String key : path.split("/")) {
                snapshot = snapshot.child(key);
            }
            listener.onDataChange(snapshot);
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }
}
