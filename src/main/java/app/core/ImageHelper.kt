/*
 * Builds a filmstrip thumbnail for a video. It samples frames at even intervals, center-crops each
 * to a square, and scales the squares side by side into tiles of one bitmap. The retriever is
 * opened on Main, while decoding and drawing run on Default. A strip cached under the same uri
 * hash and size is passed straight to the callback. Otherwise the callback receives the growing
 * strip after each tile, and the result is saved to the cache.
 */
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
                    setDataSource(context, uri)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    release()
                    // A source that cannot be opened is logged, and the callback is never invoked.
                    return@withContext
                }
            }
            val cacheDir = File(context.cacheDir, "com.example.player_thumbnail").also {
                if (!it.exists()) {
                    it.mkdir()
                }
            }
            // Tile count is the aspect ratio, clamped to 1..40. Example: 1080×120 gives 9, stripWidth
            // = min(10×120, 1080) = 1080, tileWidth = 1080 / 9 = 120.
            val length = round(width.toFloat() / height).toInt().coerceIn(1, 40)
            val stripWidth = min((length + 1) * height, width)
            val tileWidth = stripWidth / length
            // A null uri keys as 0, and a different strip size gets a separate cache file.
            val file = File(cacheDir, String.format("%d?type=thumbnail&w=%d&h=%d", uri?.hashCode() ?: 0, stripWidth, height))
            withContext(Dispatchers.Default) {
                if (file.exists()) {
                    try {
                        val decodeFile = BitmapFactory.decodeFile(file.path)
                        callback(decodeFile, null)
                        mediaMetadataRetriever.release()
                        // If decoding the cached file throws, the error is recorded and the strip
                        // is rebuilt.
                        return@withContext
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                // The loop samples length + 1 frames at multiples of this interval; e.g. 9 tiles
                // over 10,000,000 µs step by 1,000,000 µs from 0 to 9,000,000.
                val frameIntervalUs = durationUs / (length + 1)
                val createBitmap = Bitmap.createBitmap(stripWidth, height, Bitmap.Config.RGB_565)
                val canvas = Canvas(createBitmap)
                var i = 0
                while (i <= length) {
                    val frameAtTime = mediaMetadataRetriever.getFrameAtTime(frameIntervalUs * i)
                    // One missing frame stops the work: the callback gets an error string, and
                    // nothing is cached.
                    if (frameAtTime == null) {
                        mediaMetadataRetriever.release()
                        callback(null, context.getString(R.string.playback_error_failed_to_generate_thumbnail))
                        return@withContext
                    }
                    val halfWidth = frameAtTime.width / 2
                    val halfHeight = frameAtTime.height / 2
                    val tileLeft = tileWidth * i
                    val rect = Rect(tileLeft, 0, tileLeft + tileWidth, height)
                    if (frameAtTime.width > frameAtTime.height) {
                        // Landscape frames crop a centered square with side equal to the height;
                        // e.g. a 1920×1080 frame uses x from 420 to 1500.
                        canvas.drawBitmap(frameAtTime, Rect(halfWidth - halfHeight, 0, frameAtTime.width - (halfWidth - halfHeight), frameAtTime.height), rect, null)
                        callback(createBitmap, null)
                    } else {
                        // Portrait and square frames crop a centered square with side equal to the
                        // width, taken vertically.
                        canvas.drawBitmap(frameAtTime, Rect(0, halfHeight - halfWidth, frameAtTime.width, frameAtTime.height - (halfHeight - halfWidth)), rect, null)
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
