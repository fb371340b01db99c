/*
 * Stand-in for the Firebase Realtime Database client, which Maven Central does not serve and whose
 * server cannot be reached here: values live in this process, in place of the server, with only the
 * members that this app calls.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    /** Stored values by path; a bean is kept as the map of its properties, as the server keeps JSON. */
    final Map<String, Object> values = new HashMap<String, Object>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<String, List<ValueEventListener>>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
