/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry here
 * serves: an in-process store with the members that the app calls. It really keeps what is
 * written (a tree of maps) for the run of the process and calls the listeners on the main thread,
 * as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = new LinkedHashMap<>();
    final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    void post(Runnable r) {
        main.post(r);
    }

    /** The value at a path ("" is the root), or null. */
    synchronized Object get(String path) {
        Object node = root;
        for (String key : split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Writes a value at a path and tells the listeners whose data it changed. */
    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        String[] keys = split(path);
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
        boolean existed = node.containsKey(keys[keys.length - 1]);
        node.put(keys[keys.length - 1], copy(value));
        for (Query.Registration r : new ArrayList<>(registrations)) {
            r.changed(path, parent, existed);
        }
    }

    static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A deep copy of maps, so that a snapshot does not change with later writes. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }
}
