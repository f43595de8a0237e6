// Stand-in for Cloud Storage's StorageException: a failed local download or lookup.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class StorageException extends Exception {
    StorageException(@NonNull String message, Throwable cause) {
        super(message, cause);
    }

    static StorageException notFound(String path) {
        return new StorageException("Object does not exist at location: " + path, null);
    }
}
