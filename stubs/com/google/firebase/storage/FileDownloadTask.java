// Stand-in for Cloud Storage's FileDownloadTask: copies the object's file from the "ugotoru.storage.dir" folder on a background thread.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private static final ExecutorService DOWNLOADS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "storage-download");
        thread.setDaemon(true);
        return thread;
    });

    /** What a finished download reports. */
    public class TaskSnapshot {
        /**
         * Carries no byte counts, unlike Cloud Storage's TaskSnapshot, which has
         * getBytesTransferred and getTotalByteCount.
         */
        TaskSnapshot() {}
    }

    private final String path;
    private final File destination;

    FileDownloadTask(String path, File destination) {
        this.path = path;
        this.destination = destination;
    }

    void start() {
        DOWNLOADS.execute(this::copy);
    }

    private void copy() {
        File file = FirebaseStorage.fileOf(path);
        if (file == null || !file.isFile()) {
            source.trySetException(StorageException.notFound(path));
            return;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(destination)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelRequested) return;
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            source.trySetException(new StorageException("Download of " + path + " failed", e));
            return;
        }
        if (!cancelRequested) source.trySetResult(new TaskSnapshot());
    }
}
