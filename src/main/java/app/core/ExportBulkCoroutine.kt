/*
 * Re-exports cached frame JPEGs on the Default dispatcher, optionally stamping each with a time
 * code, then calls onComplete once all files are done. Each file name must be a number plus .jpg,
 * because it is parsed with toLong.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.drawTimeCode
import app.save
import app.format.TimeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ExportBulkCoroutine(
    private val helper: ImageHelper,
    private val files: Array<File>,
    private val applyOffset: Boolean,
    private val timeOffset: Long,
    private val prefix: String,
    private val outputDir: File,
    private val onComplete: () -> Unit
) {
    suspend fun invokeSuspend() {
        val currentTime = System.currentTimeMillis()
        withContext(Dispatchers.Default) {
            files.forEachIndexed { index, file ->
                val time = file.name.replace(".jpg", "").toLong()
                // Files that fail to decode are skipped, yet still use up their index.
                BitmapFactory.decodeFile(file.path)?.let { bitmap ->
                    val outputBitmap = if (applyOffset) {
                        // E.g. 5000.jpg with timeOffset 2000 stamps a duration of 3000.
                        bitmap.drawTimeCode(TimeFormat.formatDuration(
                            time - timeOffset))
                    } else {
                        bitmap
                    }
                    val fileName = "${prefix}_${currentTime}_${index}.jpg"
                    // The last argument steps by 1000 per index, e.g. currentTime + 2000 for index
                    // 2.
                    outputBitmap.save(helper.context.contentResolver, fileName, outputDir, currentTime + index * 1000)
                    outputBitmap.recycle()
                }
            }
        }
        onComplete()
    }
}
