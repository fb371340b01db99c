/*
 * Stand-in for the Firebase Realtime Database client, which Maven Central does not serve and whose
 * server cannot be reached here: values live in this process, in place of the server, with only the
 * members that this app calls.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(mDatabase, mPath + "/" + path);
    }

    /** Stores the value at this path and tells this path's listeners. */
    public void setValue(Object value) {
        List<ValueEventListener> listeners;
        DataSnapshot snapshot;
        synchronized (mDatabase) {
            mDatabase.values.put(mPath, toTree(value));
            listeners = new ArrayList<ValueEventListener>(listeners());
            snapshot = snapshot();
        }
        for (ValueEventListener listener : listeners) {
            listener.onDataChange(snapshot);
        }
    }

    /** Delivers the current value now and again on each later change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (mDatabase) {
            listeners().add(listener);
        }
        listener.onDataChange(snapshot());
        return listener;
    }

    /** Stops the calls to a listener added at this path. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (mDatabase) {
            listeners().remove(listener);
        }
    }

    private List<ValueEventListener> listeners() {
        List<ValueEventListener> list = mDatabase.listeners.get(mPath);
        if (list == null) {
            list = new ArrayList<ValueEventListener>();
            mDatabase.listeners.put(mPath, list);
        }
        return list;
    }

    private DataSnapshot snapshot() {
        synchronized (mDatabase) {
            return new DataSnapshot(mDatabase.values.get(mPath));
        }
    }

    /** Strings, numbers and booleans stay; a bean becomes the map of its getters' values. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> tree = new HashMap<String, Object>();
        try {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                        && method.getDeclaringClass() != Object.class) {
                    tree.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toTree(method.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return tree;
    }
}
