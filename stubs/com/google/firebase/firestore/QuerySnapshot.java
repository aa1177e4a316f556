package com.google.firebase.firestore;

import java.util.List;

/** Stand-in for Firestore's {@code QuerySnapshot}: the documents a query matched. */
public class QuerySnapshot {
    private final List<DocumentSnapshot> mDocuments;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        mDocuments = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return mDocuments;
    }
}
