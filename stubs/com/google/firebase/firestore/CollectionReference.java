package com.google.firebase.firestore;

import java.util.UUID;

/**
 * Stand-in for Firestore's {@code CollectionReference}: a query over all documents of a collection
 * that also hands out document references.
 */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, java.util.Collections.emptyMap());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(mDb, mPath, id);
    }

    /** A reference with a new random id, as Firestore's auto-id. */
    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }
}
