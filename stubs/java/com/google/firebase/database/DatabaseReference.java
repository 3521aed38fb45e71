/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a location
 * in the in-process store, where the app writes.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference extends Query {
    private static final AtomicLong pushCount = new AtomicLong();

    /** Told once a write has been stored; the error is null on success. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A new child location whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(String.format("-%013d%06d", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes each value at its path below this location, then calls the listener. */
    public void updateChildren(Map<String, Object> update, final CompletionListener listener) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            db.set(path.isEmpty() ? e.getKey() : path + "/" + e.getKey(), e.getValue());
        }
        if (listener != null) {
            db.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }
}
