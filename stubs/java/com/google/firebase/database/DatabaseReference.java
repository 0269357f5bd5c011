// Stand-in for Firebase's realtime database reference: one node of FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final Map<String, Object> node;
    private final DatabaseReference parent;
    private final String key;

    DatabaseReference(Map<String, Object> node, DatabaseReference parent, String key) {
        this.node = node;
        this.parent = parent;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public DatabaseReference child(String key) {
        synchronized (FirebaseDatabase.class) {
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
            }
            return new DatabaseReference((Map<String, Object>) child, this, key);
        }
    }

    public String getKey() {
        return key;
    }

    /** Stores the value here, then reports completion with no error. */
    public void setValue(Object value, CompletionListener listener) {
        synchronized (FirebaseDatabase.class) {
            parent.store(key, value);
        }
        // Runs at once here; Firebase calls it later on the main thread.
        listener.onComplete(null, this);
    }

    private void store(String childKey, Object value) {
        node.put(childKey, value);
        if (parent != null) {
            parent.store(key, node);
        }
    }

    /** What is stored here, or null. */
    public Object getValue() {
        synchronized (FirebaseDatabase.class) {
            return parent == null ? node : parent.node.get(key);
        }
    }
}
