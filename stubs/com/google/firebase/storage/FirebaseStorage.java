// Stand-in for Cloud Storage: objects are the files under the folder named by the system property "ugotoru.storage.dir".
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import java.io.File;

public class FirebaseStorage {
    /** System property naming the folder that holds the objects, each at its own path. */
    public static final String FOLDER_PROPERTY = "ugotoru.storage.dir";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {}

    @NonNull
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    @NonNull
    public StorageReference getReference(@NonNull String location) {
        String path = location;
        while (path.startsWith("/")) path = path.substring(1);
        return new StorageReference(path);
    }

    /** The local file standing for the object at [path]; null when no folder is named. */
    static File fileOf(String path) {
        String folder = System.getProperty(FOLDER_PROPERTY);
        if (folder == null || folder.isEmpty()) return null;
        return new File(folder, path);
    }
}
