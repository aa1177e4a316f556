package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's {@code DocumentSnapshot}: a copy of one document's fields when read. */
public class DocumentSnapshot {
    private final String mId;
    private final Map<String, Object> mData;

    DocumentSnapshot(String id, Map<String, Object> data) {
        mId = id;
        mData = data;
    }

    public String getId() {
        return mId;
    }

    public boolean exists() {
        return mData != null;
    }

    /** Maps the fields onto a new instance of {@code type}, or returns null when the document does not exist. */
    public <T> T toObject(Class<T> type) {
        return mData == null ? null : Mapper.toObject(mId, mData, type);
    }
}
