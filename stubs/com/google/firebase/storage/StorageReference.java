// Stand-in for Cloud Storage's StorageReference: an object path under the "ugotoru.storage.dir" folder.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The object's size; fails with "object not found" when there is no file at the path. */
    @NonNull
    public Task<StorageMetadata> getMetadata() {
        File file = FirebaseStorage.fileOf(path);
        if (file == null || !file.isFile()) {
            return Tasks.forException(StorageException.notFound(path));
        }
        return Tasks.forResult(new StorageMetadata(file.length()));
    }

    /** Copies the object into [destinationFile] on a background thread. */
    @NonNull
    public FileDownloadTask getFile(@NonNull File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(path, destinationFile);
        task.start();
        return task;
    }
}
