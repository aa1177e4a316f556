package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firestore's {@code FirebaseFirestore}, which no registry serves here.
 * One process-wide in-memory database: collections of documents, each a map of field values.
 */
public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    final Map<String, Map<String, Map<String, Object>>> mCollections = new ConcurrentHashMap<>();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of one collection, created on first use; callers synchronize on it. */
    Map<String, Map<String, Object>> documents(String collection) {
        return mCollections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
    }
}
