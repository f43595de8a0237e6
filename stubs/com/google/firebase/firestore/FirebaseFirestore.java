// Stand-in for Cloud Firestore: documents are read from the JSON file named by the system property "ugotoru.firestore.json" (no file, no documents).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

/**
 * The JSON file is one object whose keys are document paths ("channels/_official/courses/c1")
 * and whose values are the documents' fields. A field value {"$ref": "courses/abc"} is a
 * reference to another document, and {"$date": "2021-04-01T00:00:00Z"} (or epoch milliseconds)
 * is a timestamp. Whole numbers read as Long, others as Double.
 */
public class FirebaseFirestore {
    /** System property naming the JSON file of documents. */
    public static final String DOCUMENTS_PROPERTY = "ugotoru.firestore.json";

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {}

    @NonNull
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, LocalDocuments.normalize(collectionPath));
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(this, LocalDocuments.normalize(documentPath));
    }
}
