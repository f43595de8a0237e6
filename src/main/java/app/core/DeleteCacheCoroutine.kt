/*
 * Prunes the thumbnail cache folder inside the app's cache dir, all timed by a Firebase
 * Performance trace. With clearAll set it deletes the whole folder; otherwise it deletes only
 * files older than the threshold. A missing folder leaves only the trace.
 */
package app.core

import android.content.Context
import com.google.firebase.perf.FirebasePerformance
import java.io.File

class DeleteCacheCoroutine(
    private val context: Context,
    private val clearAll: Boolean
) {
    suspend operator fun invoke() {
        val trace = FirebasePerformance.getInstance().newTrace("delete_cache")
        trace.start()
        val cacheDir = File(context.cacheDir, "com.example.player_thumbnail")
        if (cacheDir.exists()) {
            if (clearAll) {
                cacheDir.deleteRecursively()
            } else {
                // listFiles gives null on an I/O error, and then nothing is deleted.
                cacheDir.listFiles()?.let { files ->
                    // Files not modified within the last three days are removed
                    val threshold = System.currentTimeMillis() - 259200000
                    for (file in files) {
                        if (file.exists() && file.lastModified() < threshold) {
                            file.delete()
                        }
                    }
                }
            }
        }
        trace.stop()
    }
}
