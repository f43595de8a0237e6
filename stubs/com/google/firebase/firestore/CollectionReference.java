// Stand-in for Cloud Firestore's CollectionReference: the documents directly under a path of the local JSON documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }
}
