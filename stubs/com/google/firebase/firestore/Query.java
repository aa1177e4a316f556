/*
 * Answers equality queries by scanning one collection's in-memory documents under their lock,
 * copying each match.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Firestore's {@code Query}: equality filters over one collection, answered at once
 * from the in-memory database.
 */
public class Query {
    final FirebaseFirestore mDb;
    final String mPath;
    private final Map<String, Object> mFilters;

    Query(FirebaseFirestore db, String path, Map<String, Object> filters) {
        mDb = db;
        mPath = path;
        mFilters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> filters = new LinkedHashMap<>(mFilters);
        filters.put(field, Mapper.normalize(value));
        return new Query(mDb, mPath, filters);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> result = new ArrayList<>();
        Map<String, Map<String, Object>> docs = mDb.documents(mPath);
        synchronized (docs) {
            for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                boolean matches = true;
                for (Map.Entry<String, Object> filter : mFilters.entrySet()) {
                    matches &= doc.getValue().containsKey(filter.getKey())
                            && Objects.equals(doc.getValue().get(filter.getKey()), filter.getValue());
                }
                if (matches) {
                    result.add(new DocumentSnapshot(doc.getKey(), new LinkedHashMap<>(doc.getValue())));
                }
            }
        }
        // The task is already complete here, unlike Firestore, whose get() finishes later.
        return Tasks.forResult(new QuerySnapshot(result));
    }
}
