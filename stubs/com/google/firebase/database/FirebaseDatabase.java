package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client, which no package registry here serves. It
 * serves the JSON tree of the file named by the system property "database.file" (default
 * stubs/database.json); see DatabaseReference.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
