// Stand-in for Cloud Firestore's DocumentReference: a document path, read from the local JSON documents.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public String getId() {
        return LocalDocuments.idOf(path);
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(firestore, path + "/" + LocalDocuments.normalize(collectionPath));
    }

    /** The document, or a snapshot that does not exist when the file has no such path. */
    @NonNull
    public Task<DocumentSnapshot> get() {
        try {
            Map<String, Object> fields = LocalDocuments.load(firestore).get(path);
            return Tasks.forResult(new DocumentSnapshot(this, fields));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return path;
    }
}
