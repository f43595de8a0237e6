// Stand-in for Cloud Firestore's Query: whereEqualTo and orderBy over the documents of one collection of the local JSON documents.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> equalities;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>());
    }

    private Query(FirebaseFirestore firestore, String path, List<Object[]> equalities, List<Object[]> orders) {
        this.firestore = firestore;
        this.path = path;
        this.equalities = equalities;
        this.orders = orders;
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        List<Object[]> next = new ArrayList<>(equalities);
        next.add(new Object[] {field, value});
        return new Query(firestore, path, next, orders);
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<Object[]> next = new ArrayList<>(orders);
        next.add(new Object[] {field, direction});
        return new Query(firestore, path, equalities, next);
    }

    /** The matching documents, by document id unless ordered; a document lacking an order field is left out. */
    @NonNull
    public Task<QuerySnapshot> get() {
        // Reads the local documents at call time and returns a task that is already finished,
        // unlike Firestore, which answers asynchronously from the server or its cache.
        try {
            Map<String, Map<String, Object>> all = LocalDocuments.load(firestore);
            TreeMap<String, QueryDocumentSnapshot> byId = new TreeMap<>();
            for (Map.Entry<String, Map<String, Object>> entry : all.entrySet()) {
                if (!LocalDocuments.parentOf(entry.getKey()).equals(path)) continue;
                Map<String, Object> fields = entry.getValue();
                if (!matches(fields)) continue;
                DocumentReference ref = new DocumentReference(firestore, entry.getKey());
                byId.put(ref.getId(), new QueryDocumentSnapshot(ref, fields));
            }
            List<QueryDocumentSnapshot> documents = new ArrayList<>(byId.values());
            for (int i = orders.size() - 1; i >= 0; i--) {
                String field = (String) orders.get(i)[0];
                boolean descending = orders.get(i)[1] == Direction.DESCENDING;
                documents.removeIf(doc -> doc.get(field) == null);
                Collections.sort(documents, (a, b) -> {
                    int c = compare(a.get(field), b.get(field));
                    return descending ? -c : c;
                });
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private boolean matches(Map<String, Object> fields) {
        for (Object[] equality : equalities) {
            // A missing field reads as null here, so whereEqualTo(field, null) also matches
            // documents that lack the field, which Firestore leaves out.
            Object value = fields.get((String) equality[0]);
            Object wanted = equality[1];
            if (value instanceof Number && wanted instanceof Number) {
                if (((Number) value).doubleValue() != ((Number) wanted).doubleValue()) return false;
            } else if (!Objects.equals(value, wanted)) {
                return false;
            }
        }
        return true;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Date) return 3;
        if (value instanceof String) return 4;
        if (value instanceof DocumentReference) return 5;
        // Every other type shares this last rank and compare gives 0 within it, whereas Firestore
        // orders arrays, maps and its other types among themselves.
        return 6;
    }

    private static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof DocumentReference) return a.toString().compareTo(b.toString());
        return 0;
    }
}
