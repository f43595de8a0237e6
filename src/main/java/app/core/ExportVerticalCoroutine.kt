/*
 * Stacks image files top to bottom into one saved JPEG. A bounds-only pass sizes the composite by
 * keeping the widest width and summing heights. One scale is then chosen to fit a size limit. A
 * second pass decodes each file, optionally stamps it, scales it and draws it downward.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import app.editor.model.Size
import app.drawTimeCode
import app.save
import app.resize
import app.format.TimeFormat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dramelin.ugotoru.App
import java.io.File
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

public suspend fun ImageHelper.exportVertical(
    files: Array<File>,
    adjustByName: Boolean,
    startTime: Long,
    prefix: String,
    outputDir: File,
    onDone: () -> Unit,
) {
    // The output name joins prefix with the current milliseconds. The bitmap is recycled right
    // after saving, so callers must not touch it again.
    val saveBitmap: (Bitmap) -> Unit = { bitmap ->
        val name = "${prefix}_${System.currentTimeMillis()}.jpg"
        bitmap.save(
            context.contentResolver,
            name,
            outputDir
        )
        bitmap.recycle()
    }

    withContext(Dispatchers.Default) {
        var offset = 0f
        val compositeSize = Size(0f, 0f)
        // One options object is reused for reading the bounds of every file
        val rawHeader = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        files.forEach {
            BitmapFactory.decodeFile(it.path, rawHeader)

            compositeSize.width = maxOf(compositeSize.width, rawHeader.outWidth.toFloat())
            compositeSize.height += rawHeader.outHeight.toFloat()
        }
        // The size limit depends on a flag in the current session state.
        val maxSize =
            if (App.sessionStore.currentState().isPointPaymentAdLocked) {
                8192
            } else {
                1920
            }
        // The whole column shares one scale: if maxSide is 3000 and the limit is 1920, scale is
        // 0.64 and an 800x3000 column becomes 512x1920.
        var scale = if (compositeSize.maxSide > maxSize) maxSize / compositeSize.maxSide else 1f
        compositeSize.width *= scale
        var finalWidth = compositeSize.width
        compositeSize.height *= scale
        var finalHeight = compositeSize.height
        // An empty composite is only reported; a 1x1 bitmap is still produced below
        if (finalWidth == 0f || finalHeight == 0f) {
            FirebaseCrashlytics.getInstance().recordException(
                ImageHelper.OversizedBitmapException(
                    orientation = "vertical",
                    imageCount = files.size,
                    compositeSize = compositeSize
                )
            )
        }
        // Both sides are held to at least 1 pixel, since createBitmap throws on a zero size.
        val resultBitmap = Bitmap.createBitmap(
            maxOf(compositeSize.width.toInt(), 1),
            maxOf(compositeSize.height.toInt(), 1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(resultBitmap)
        files.forEach { imageFile ->
            val file = imageFile
            var fullSize = BitmapFactory.decodeFile(file.path)
            // A null decode is skipped, so that file leaves no gap and the offset stays put.
            if (fullSize != null) {
                // The stamp needs a numeric file name: the name minus .jpg is parsed as a Long, or
                // this throws. The value minus startTime is formatted as a duration.
                if (adjustByName) {
                    fullSize =
                        fullSize.drawTimeCode(
                            TimeFormat.formatDuration(file.name.replace(".jpg", "").toLong() - startTime)
                        )
                }
                val scaled = fullSize.resize(scale)
                // Images are centred horizontally: a 400-pixel-wide image in a 512-pixel column is
                // drawn at x 56.
                canvas.drawBitmap(scaled, (compositeSize.width - scaled.width) / 2f, offset, null)
                offset += scaled.height
                scaled.recycle()
            }
        }
        saveBitmap(resultBitmap)
    }

    // Called once saving has finished, back on the caller's context.
    onDone()
}
