package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firestore's {@code DocumentReference}: reads and writes one document of the
 * in-memory database. The returned tasks are already complete.
 */
public class DocumentReference {
    private final FirebaseFirestore mDb;
    private final String mCollection;
    private final String mId;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        mDb = db;
        mCollection = collection;
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Map<String, Object>> docs = mDb.documents(mCollection);
        synchronized (docs) {
            Map<String, Object> data = docs.get(mId);
            return Tasks.forResult(new DocumentSnapshot(mId, data == null ? null : new LinkedHashMap<>(data)));
        }
    }

    /** Replaces the document with the fields of {@code data}. */
    public Task<Void> set(Object data) {
        Map<String, Map<String, Object>> docs = mDb.documents(mCollection);
        synchronized (docs) {
            docs.put(mId, Mapper.toMap(data));
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document; fails when there is none. */
    public Task<Void> update(Map<String, Object> fields) {
        Map<String, Map<String, Object>> docs = mDb.documents(mCollection);
        synchronized (docs) {
            Map<String, Object> data = docs.get(mId);
            if (data == null) {
                return Tasks.forException(new IllegalStateException("No document to update: " + mCollection + "/" + mId));
            }
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                data.put(field.getKey(), Mapper.normalize(field.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        Map<String, Map<String, Object>> docs = mDb.documents(mCollection);
        synchronized (docs) {
            docs.remove(mId);
        }
        return Tasks.forResult(null);
    }
}
