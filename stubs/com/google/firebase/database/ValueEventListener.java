/*
 * Stand-in for the Firebase Realtime Database client, which Maven Central does not serve and whose
 * server cannot be reached here: values live in this process, in place of the server, with only the
 * members that this app calls.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
