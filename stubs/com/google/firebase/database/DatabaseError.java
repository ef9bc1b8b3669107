package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database error (see FirebaseDatabase): the tree could not be
 * read.
 */
public class DatabaseError {
}
