/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): listeners on a
 * location, optionally limited to its last children.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    final int limit;

    Query(FirebaseDatabase db, String path, int limit) {
        this.db = db;
        this.path = path;
        this.limit = limit;
    }

    /**
     * No check here; Firebase throws IllegalArgumentException for a limit below one.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, limit);
    }

    /** Reports the current children through onChildAdded, then each child added or changed. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        final Registration r = new Registration(listener, null);
        synchronized (db) {
            db.registrations.add(r);
            final List<String> keys = childKeys();
            // The limit trims only the first report; later children are all reported, and none is
            // removed from the window as Firebase does.
            for (int i = Math.max(0, keys.size() - limit); i < keys.size(); i++) {
                final DataSnapshot child = new DataSnapshot(keys.get(i), db.get(path + "/" + keys.get(i)));
                final String previous = i == 0 ? null : keys.get(i - 1);
                db.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r.active()) {
                            listener.onChildAdded(child, previous);
                        }
                    }
                });
            }
        }
        return listener;
    }

    /** Reports the value now, and again after every change at or below this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration r = new Registration(null, listener);
        synchronized (db) {
            db.registrations.add(r);
            r.valueChanged();
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        remove(listener);
    }

    private void remove(Object listener) {
        synchronized (db) {
            for (Registration r : new ArrayList<>(db.registrations)) {
                if (r.child == listener || r.value == listener) {
                    db.registrations.remove(r);
                }
            }
        }
    }

    /**
     * Keys come in insertion order, not sorted by key as in Firebase, so previous names can
     * differ.
     */
    private List<String> childKeys() {
        Object v = db.get(path);
        return v instanceof Map ? new ArrayList<>(((Map<String, ?>) v).keySet()) : new ArrayList<String>();
    }

    /** One listener on this query's location. */
    final class Registration {
        final ChildEventListener child;
        final ValueEventListener value;

        Registration(ChildEventListener child, ValueEventListener value) {
            this.child = child;
            this.value = value;
        }

        boolean active() {
            synchronized (db) {
                return db.registrations.contains(this);
            }
        }

        /** Called by the store after a write at writtenPath, whose parent location is parent. */
        void changed(String writtenPath, String parent, boolean existed) {
            if (child != null && parent.equals(path)) {
                final String key = writtenPath.substring(writtenPath.lastIndexOf('/') + 1);
                final DataSnapshot snapshot = new DataSnapshot(key, db.get(writtenPath));
                List<String> keys = childKeys();
                int at = keys.indexOf(key);
                final String previous = at > 0 ? keys.get(at - 1) : null;
                final boolean changed = existed;
                db.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!active()) {
                            return;
                        }
                        // Writing null keeps the key here, reported as changed or added with a
                        // null value; Firebase removes the child and calls onChildRemoved.
                        if (changed) {
                            child.onChildChanged(snapshot, previous);
                        } else {
                            child.onChildAdded(snapshot, previous);
                        }
                    }
                });
            } else if (child != null && writtenPath.startsWith(path + "/") && !writtenPath.equals(path)) {
                // a write below one of the children changes that child
                String rest = writtenPath.substring(path.length() + 1);
                final String key = rest.substring(0, rest.contains("/") ? rest.indexOf('/') : rest.length());
                final DataSnapshot snapshot = new DataSnapshot(key, db.get(path + "/" + key));
                db.post(new Runnable() {
                    @Override
                    public void run() {
                        if (active()) {
                            // Gives null as the previous name; Firebase gives the preceding
                            // sibling's key.
                            child.onChildChanged(snapshot, null);
                        }
                    }
                });
            }
            if (value != null && (writtenPath.equals(path) || writtenPath.startsWith(path.isEmpty() ? "" : path + "/") || path.startsWith(writtenPath + "/"))) {
                valueChanged();
            }
        }

        void valueChanged() {
            String key = path.substring(path.lastIndexOf('/') + 1);
            final DataSnapshot snapshot = new DataSnapshot(key, db.get(path));
            db.post(new Runnable() {
                @Override
                public void run() {
                    if (active()) {
                        value.onDataChange(snapshot);
                    }
                }
            });
        }
    }
}
