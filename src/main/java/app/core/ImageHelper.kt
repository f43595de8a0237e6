package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.editor.model.Size
import app.save
import com.dramelin.ugotoru.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.min
import kotlin.math.round

class ImageHelper(val context: Context) {
    suspend fun createThumbnail(uri: Uri?, durationUs: Long, width: Int, height: Int, callback: (Bitmap?, String?) -> Unit) {
        withContext(Dispatchers.Main) {
            val mediaMetadataRetriever = MediaMetadataRetriever().apply {
                try {
                    // On a bad source the retriever is released and callback is never called.
                    setDataSource(context, uri)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    release()
                    return@withContext
                }
            }
            val cacheDir = File(context.cacheDir, "com.example.player_thumbnail").also {
                if (!it.exists()) {
                    it.mkdir()
                }
            }
            // Tile count is the aspect ratio, clamped to 1..40. Example: 1080×120 gives 9, width2
            // = min(10×120, 1080) = 1080, width3 = 1080 / 9 = 120.
            val length = round(width.toFloat() / height).toInt().coerceIn(1, 40)
            val width2 = min((length + 1) * height, width)
            val width3 = width2 / length
            // The cache key holds the URI hash, strip width and height, but not durationUs.
            val file = File(cacheDir, String.format("%d?type=thumbnail&w=%d&h=%d", uri?.hashCode() ?: 0, width2, height))
            withContext(Dispatchers.Default) {
                // A cached strip is reused without reading frames, and the retriever is still
                // released.
                if (file.exists()) {
                    try {
                        val decodeFile = BitmapFactory.decodeFile(file.path)
                        callback(decodeFile, null)
                        mediaMetadataRetriever.release()
                        return@withContext
                    } catch (e2: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e2)
                    }
                }
                // Frames are taken at i × durationUs / (length + 1) in microseconds, for i =
                // 0..length. Example: length 9 and 10 s gives 0, 1 s, …, 9 s.
                val j = durationUs / (length + 1)
                // RGB_565 has no alpha and uses 2 bytes per pixel.
                val createBitmap = Bitmap.createBitmap(width2, height, Bitmap.Config.RGB_565)
                val canvas = Canvas(createBitmap)
                var i = 0
                while (i <= length) {
                    val frameAtTime = mediaMetadataRetriever.getFrameAtTime(j * i)
                    // On a missing frame the partial strip is neither saved nor returned, and an
                    // error message is returned instead.
                    if (frameAtTime == null) {
                        mediaMetadataRetriever.release()
                        callback(null, context.getString(R.string.playback_error_failed_to_generate_thumbnail))
                        return@withContext
                    }
                    val width4 = frameAtTime.width / 2
                    val height2 = frameAtTime.height / 2
                    val i2 = width3 * i
                    val rect = Rect(i2, 0, i2 + width3, height)
                    if (frameAtTime.width > frameAtTime.height) {
                        // This crops a centred square from landscape frames. Example: 1920×1080
                        // gives source x 420..1500.
                        canvas.drawBitmap(frameAtTime, Rect(width4 - height2, 0, frameAtTime.width - (width4 - height2), frameAtTime.height), rect, null)
                        // The callback fires after every frame with the same bitmap, so callers
                        // see it fill in progressively.
                        callback(createBitmap, null)
                    } else {
                        canvas.drawBitmap(frameAtTime, Rect(0, height2 - width4, frameAtTime.width, frameAtTime.height - (height2 - width4)), rect, null)
                        callback(createBitmap, null)
                    }
                    i++
                }
                createBitmap.save(file)
                mediaMetadataRetriever.release()
            }
        }
    }

    class OversizedBitmapException(orientation: String, imageCount: Int, compositeSize: Size) :
        Throwable("Output bitmap size exception, $orientation[$imageCount] :${compositeSize.width}, ${compositeSize.height}")
}
