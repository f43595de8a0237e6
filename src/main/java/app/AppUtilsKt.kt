/*
 * Collects top-level helpers used across the app: view animations and geometry, dp and pixel
 * conversion, bitmap transforms, media track and key-frame inspection, MediaStore saving,
 * mirror-screen setup, Glide image-type and request-manager lookup, StrictMode wrappers, and
 * builders that turn view state into JSON objects. The functions keep no state of their own.
 * Several bitmap helpers recycle their receiver, so callers must use only the returned bitmap
 * afterwards. The JSON builders send every pixel value through toDisplayUnits, so all fields share
 * one unit. The mirror-activity helpers depend on statusBarHeight, moveY and d2p, and read view
 * sizes, so they need a finished layout.
 */
@file:JvmName("AppUtilsKt")

package app

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Application
import android.app.Fragment
import android.app.KeyguardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.AndroidViewModel
import app.core.GlideRequestManager
import app.editor.model.Point as Point2
import app.editor.model.Rect as Rect2
import app.editor.model.Size as Size2
import app.editor.model.Transform
import app.video.enums.SeekMode
import app.mirror.camera.MirrorLayoutTask
import b.d.b.b.a.x.b.b1
import b.d.b.b.a.x.b.w0
import b.d.b.b.h.a.a2
import b.d.b.b.h.a.bm
import b.d.b.b.h.a.co2
import b.d.b.b.h.a.e2
import b.d.b.b.h.a.gn1
import b.d.b.b.h.a.im
import b.d.b.b.h.a.k2
import b.d.b.b.h.a.n0
import b.d.b.b.h.a.pn1
import b.d.b.b.h.a.qn1
import b.d.b.b.h.a.rn1
import b.d.b.b.h.a.sn1
import b.d.b.b.h.a.vf
import b.d.b.b.h.a.vn1
import b.d.b.b.h.a.ye1
import b.d.b.b.h.a.yf
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.components.GuideLineView
import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.RequestManager
import com.bumptech.glide.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Callable
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Interpolates in ARGB space from the current background colour to newColor and applies each frame
 * with setBackgroundColor, using the animator's default duration. The current background must be a
 * ColorDrawable; any other drawable, or null, makes the cast throw before anything animates.
 */
fun ConstraintLayout.background(@ColorInt newColor: Int) {
    val startColor = (this.background as ColorDrawable).color
    val anim = ValueAnimator.ofObject(ArgbEvaluator(), startColor, newColor)
    val listener = ValueAnimator.AnimatorUpdateListener { setBackgroundColor(it.animatedValue as Int) }
    anim.addUpdateListener(listener)
    anim.start()
}

/**
 * Fades from whatever alpha the layout has now to the target. Because the start value is read at
 * call time, a second call made during a running fade starts from the partly faded value.
 */
fun FrameLayout.moveAlpha(alpha: Float) {
    val animation = ObjectAnimator.ofFloat(this, "alpha", this.alpha, alpha)
    animation.start()
}

/**
 * Runs alpha and translationX in one animator, both starting from their current values. x is a
 * translation offset from the layout position, not an absolute coordinate, so 0 returns the view
 * to where layout placed it.
 */
fun View.moveX(x: Float, alpha: Float) {
    val fade = PropertyValuesHolder.ofFloat("alpha", this.alpha, alpha)
    val slide = PropertyValuesHolder.ofFloat("translationX", this.translationX, x)
    val animation = ObjectAnimator.ofPropertyValuesHolder(this, fade, slide)
    animation.start()
}

/**
 * Same behaviour as View.moveX; Kotlin picks this overload when the receiver's static type is
 * LinearLayout.
 */
fun LinearLayout.moveX(x: Float, alpha: Float) {
    val fade = PropertyValuesHolder.ofFloat("alpha", this.alpha, alpha)
    val slide = PropertyValuesHolder.ofFloat("translationX", this.translationX, x)
    val animation = ObjectAnimator.ofPropertyValuesHolder(this, fade, slide)
    animation.start()
}

/**
 * Runs alpha and translationY together from their current values. For example, passing
 * -statusBarHeight slides the view up by the status bar's pixel height while it fades.
 */
fun View.moveY(y: Float, alpha: Float) {
    val fade = PropertyValuesHolder.ofFloat("alpha", this.alpha, alpha)
    val slide = PropertyValuesHolder.ofFloat("translationY", this.translationY, y)
    val animation = ObjectAnimator.ofPropertyValuesHolder(this, fade, slide)
    animation.start()
}

/**
 * ConstraintLayout overload of moveY with identical behaviour, chosen when the receiver's static
 * type is ConstraintLayout.
 */
fun ConstraintLayout.moveY(y: Float, alpha: Float) {
    val fade = PropertyValuesHolder.ofFloat("alpha", this.alpha, alpha)
    val slide = PropertyValuesHolder.ofFloat("translationY", this.translationY, y)
    val animation = ObjectAnimator.ofPropertyValuesHolder(this, fade, slide)
    animation.start()
}

/**
 * Multiplies by display density and truncates toward zero. For example, 16 dp at density 2.625
 * gives 42.0, so 42, and 3 dp at density 1.5 gives 4.5, so 4.
 */
fun Context.d2p(dp: Int): Int {
    val scale = this.resources.displayMetrics.density
    return (dp * scale).toInt()
}

/**
 * Keeps the fraction: 320.0 dp at density 2.0 gives 640.0 px. setScrubSetting uses this form so
 * its step sizes are not rounded.
 */
fun Context.d2p(dp: Double): Double {
    val scale = this.resources.displayMetrics.density
    return (dp * scale)
}

/**
 * Divides by density and truncates, so a round trip can lose a unit: 45 px at density 2.0 gives
 * 22.5, so 22 dp, and 22 dp converts back to 44 px.
 */
fun Context.p2d(px: Int): Int {
    val scale = this.resources.displayMetrics.density
    return (px / scale).toInt()
}

/**
 * Looks the platform dimension up by name. getIdentifier returns 0 when the resource does not
 * exist, and in that case the height stays 0.
 */
val Context.statusBarHeight: Int
    get() {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

/**
 * Returns the view's top-left corner as [x, y] in screen pixels. A null view leaves the array at
 * [0, 0], so callers that subtract it get raw screen coordinates back.
 */
fun getLocationOnScreen(view: View?): IntArray {
    val location = intArrayOf(0, 0)
    view?.getLocationOnScreen(location)
    return location
}

// Center point of the view in its parent's coordinates
val View.center: Point2
    get() {
        // x and y include translation, so the centre follows translated views. Scale and rotation
        // are not applied here; rect handles those.
        val px = this.x + 0.5 * this.width
        val py = this.y + 0.5 * this.height
        return Point2(px, py)
    }

// Bounding box of the scaled and rotated view in its parent's coordinates
val View.rect: Rect2
    get() {
        // Each corner is first placed by scaling the unscaled box about the view centre, then
        // written as an offset from the centre, rotated by the view's rotation in radians, and
        // shifted back. The formula always uses the centre as the pivot, whatever pivotX and
        // pivotY hold.
        val pivot = center
        val angle = rotation * PI / 180.0

        // Left edge after scaling is x + width*(1 - scaleX)/2. For example, width 100, scaleX 0.5
        // and x 0 give a left edge of 25, which is -25 relative to a centre at 50.
        val leftTopX = (1 - scaleX) * width * 0.5 + x - pivot.x
        val leftTopY = (1 - scaleY) * height * 0.5 + y - pivot.y
        val rotatedLeftTop = Point2(
            cos(angle) * leftTopX - sin(angle) * leftTopY + pivot.x,
            sin(angle) * leftTopX + cos(angle) * leftTopY + pivot.y
        )
        val leftBottomX = (1 - scaleX) * width * 0.5 + x - pivot.x
        val leftBottomY = (scaleY + 1) * height * 0.5 + y - pivot.y
        val rotatedLeftBottom = Point2(
            cos(angle) * leftBottomX - sin(angle) * leftBottomY + pivot.x,
            sin(angle) * leftBottomX + cos(angle) * leftBottomY + pivot.y
        )
        val rightTopX = (scaleX + 1) * width * 0.5 + x - pivot.x
        val rightTopY = (1 - scaleY) * height * 0.5 + y - pivot.y
        val rotatedRightTop = Point2(
            cos(angle) * rightTopX - sin(angle) * rightTopY + pivot.x,
            sin(angle) * rightTopX + cos(angle) * rightTopY + pivot.y
        )
        val rightBottomX = (scaleX + 1) * width * 0.5 + x - pivot.x
        val rightBottomY = (scaleY + 1) * height * 0.5 + y - pivot.y
        val rotatedRightBottom = Point2(
            cos(angle) * rightBottomX - sin(angle) * rightBottomY + pivot.x,
            sin(angle) * rightBottomX + cos(angle) * rightBottomY + pivot.y
        )
        // The minimum and maximum of the four rotated corners give an axis-aligned box. For
        // example, a 100 by 100 view rotated 45 degrees yields a box about 141.4 pixels on each
        // side.
        val x = listOf(
            rotatedLeftTop.x,
            rotatedLeftBottom.x,
            rotatedRightTop.x,
            rotatedRightBottom.x
        )

        val y = listOf(
            rotatedLeftTop.y,
            rotatedLeftBottom.y,
            rotatedRightTop.y,
            rotatedRightBottom.y
        )
        val minX = x.minOrNull() ?: 0f
        val minY = y.minOrNull() ?: 0f
        val maxX = x.maxOrNull() ?: 0f
        val maxY = y.maxOrNull() ?: 0f

        return Rect2(Point2(minX, minY), Size2(maxX - minX, maxY - minY))
    }

/**
 * Returns without creating an animator when the alpha already equals the target exactly, so
 * repeated calls with the same value do not start new fades.
 */
fun View.changeAlpha(alpha: Float) {
    val currentAlpha = this.alpha
    if (currentAlpha == alpha) return
    ObjectAnimator.ofFloat(this, "alpha", currentAlpha, alpha).apply { start() }
}

/**
 * Sets the selected state on the group and on its direct children only; views nested deeper than
 * one level are not visited.
 */
fun setSelectedRecursive(g: ViewGroup, selected: Boolean) {
    g.isSelected = selected
    val queue = g.children
    for (view in queue) {
        view.isSelected = selected
    }
}

/**
 * A scale of zero or less returns the receiver itself, not a copy. Otherwise it makes a new bitmap
 * with truncated sizes and no filtering; for example, 1080 by 1920 at 0.25 gives 270 by 480.
 * Unlike the other bitmap helpers, the receiver is not recycled.
 */
fun Bitmap.resize(scale: Float): Bitmap {
    return if (scale <= 0) this else Bitmap.createScaledBitmap(
        this,
        (this.width * scale).toInt(), (this.height * scale).toInt(),
        false
    )
}

/**
 * Produces a size-by-size square. It crops the longer side of the receiver to a centred square,
 * scales that crop to fill the output, and rotates it by degrees about the output's centre. The
 * receiver is recycled, so only the returned bitmap may be used afterwards.
 */
fun Bitmap.resizeCenter(size: Int, degrees: Float): Bitmap {
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    val halfWidth = width / 2
    val halfHeight = height / 2
    val side = min(bmp.width, bmp.height)
    val destination = Rect(0, 0, side, side)
    // The save and restore pair limits the rotation to this single draw.
    canvas.save()
    val pivot = side * 0.5F
    canvas.rotate(degrees, pivot, pivot)
    // Crop the longer side to a centered square
    if (width > height) {
        // For a 1920 by 1080 source, offset = 960 - 540 = 420, so the source rect spans x 420 to
        // 1500, a 1080-wide square.
        val offset = halfWidth - halfHeight
        canvas.drawBitmap(this, Rect(offset, 0, width - offset, height), destination, null)
    } else {
        val offset = halfHeight - halfWidth
        canvas.drawBitmap(this, Rect(0, offset, width, height - offset), destination, null)
    }
    canvas.restore()
    this.recycle()
    return bmp
}

/**
 * Renders the receiver, a video frame, as it appears inside srcRect of the on-screen view. It
 * applies the user's transform and then draws the guide-line view on top. Finally it shrinks the
 * result so its shorter side does not exceed the video's shorter side. Both the receiver and the
 * intermediate bitmap are recycled.
 */
fun Bitmap.applyCondition(
    trans: Transform,
    srcRect: Rect2,
    viewRect: Rect2,
    videoSize: Size2,
    view: GuideLineView?
): Bitmap {
    val viewSize = viewRect.size
    // Pads the video out to the view's aspect ratio along one axis. For example, view 2000 by 1000
    // and video 1920 by 1080 give a height ratio of 0.926, less than the width ratio of 1.042, so
    // the width is widened: wScale is 2.0 and biggerSize is 2160 by 1080, with its centre at
    // (1080, 540).
    val shouldUseWidth = viewSize.height / videoSize.height <
            viewSize.width / videoSize.width
    val wScale = if (shouldUseWidth) {
        viewSize.width / viewSize.height
    } else {
        viewSize.height / viewSize.width
    }
    val biggerSize: Size2 = if (shouldUseWidth)
        Size2(wScale * videoSize.height, videoSize.height)
    else
        Size2(videoSize.width, wScale * videoSize.width)
    val centreX = (biggerSize.width * 0.5).toFloat()
    val centreY = (biggerSize.height * 0.5).toFloat()
    // Converts view pixels into frame pixels. In the example above, max(1080/1000, 2160/2000) =
    // 1.08.
    val canvasViewportScale =
        max(biggerSize.height / viewSize.height, biggerSize.width / viewSize.width)
    // Gives the size of srcRect in frame pixels. For example, a 2000 by 1000 srcRect becomes 2160
    // by 1080.
    val scaledWidth = srcRect.size.width * canvasViewportScale
    val scaledHeight = srcRect.size.height * canvasViewportScale
    // Scaling is capped at 1, so the result is never enlarged. In the example, min(1920, 1080) /
    // min(2160, 1080) = 1, so no shrink is applied.
    val fineScale = min(
        min(videoSize.width, videoSize.height) / min(scaledWidth, scaledHeight),
        1.0F
    )
    val outputBounds = Bitmap.createBitmap(
        scaledWidth.toInt(), scaledHeight.toInt(),
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(outputBounds)
    // The post-calls run in the order written: move the centre to the origin, rotate by
    // trans.rotation degrees, scale, move back, then shift by the translation minus srcRect's
    // origin, both converted into frame pixels.
    val matrix = Matrix().also {
        it.postTranslate(-centreX, -centreY)
        it.postRotate(trans.rotation)
        it.postScale(trans.scale, trans.scale)
        it.postTranslate(centreX, centreY)
        it.postTranslate(
            (trans.translationX - srcRect.origin.x) * canvasViewportScale,
            (trans.translationY - srcRect.origin.y) * canvasViewportScale
        )
    }
    canvas.setMatrix(matrix)
    // Draws the frame offset by half the padding, so the video sits centred inside biggerSize
    // before the matrix is applied.
    canvas.drawBitmap(
        this, (biggerSize.width - videoSize.width) * 0.5F,
        (biggerSize.height - videoSize.height) * 0.5F, null
    )
    // The guide lines are laid out in view coordinates. This matrix only scales them into frame
    // pixels and moves srcRect's origin to (0, 0); replacing the canvas matrix keeps the user's
    // transform off the lines.
    val lineCanvas = Matrix()
        .also { lineMatrix ->
            lineMatrix.postScale(canvasViewportScale, canvasViewportScale)
            lineMatrix.postTranslate(
                -srcRect.origin.x * canvasViewportScale,
                -srcRect.origin.y * canvasViewportScale
            )
        }
    canvas.setMatrix(lineCanvas)
    view?.draw(canvas)
    val scaled = Bitmap.createScaledBitmap(
        outputBounds,
        (outputBounds.width * fineScale).toInt(),
        (outputBounds.height * fineScale).toInt(),
        true
    )
    this.recycle()
    outputBounds.recycle()
    return scaled
}

/**
 * Subtracts the view's screen position from the raw touch point and truncates both to whole
 * pixels. For example, a touch at 300.7 with the view at 100 gives 200. A null view leaves the raw
 * screen coordinates unchanged.
 */
fun getEventPointInView(event: MotionEvent, view: View?): Point {
    val pos = getLocationOnScreen(view)
    val px = event.rawX.toInt() - pos.first()
    val py = event.rawY.toInt() - pos.last()
    return Point(px, py)
}

val Context.isTablet get() = this.resources.getBoolean(R.bool.isTablet)

/**
 * Reports the width as displayed. With rotation 90 or 270 the stored height is returned instead,
 * so a 1920 by 1080 track with rotation 90 reports a width of 1080. It returns -1 when either size
 * key is missing.
 */
val MediaFormat.width: Int
    get() = if (containsKey(MediaFormat.KEY_WIDTH) && containsKey(MediaFormat.KEY_HEIGHT)) {
        if (containsKey(MediaFormat.KEY_ROTATION)) {
            val rotation = getInteger(MediaFormat.KEY_ROTATION)
            if (rotation == 90 || rotation == 270) {
                getInteger(MediaFormat.KEY_HEIGHT)
            } else {
                getInteger(MediaFormat.KEY_WIDTH)
            }
        } else {
            getInteger(MediaFormat.KEY_WIDTH)
        }
    } else {
        -1
    }

/**
 * Counterpart of width: the same 1920 by 1080 track with rotation 90 reports a height of 1920, and
 * it returns -1 when either size key is missing.
 */
val MediaFormat.height: Int
    get() = if (containsKey(MediaFormat.KEY_WIDTH) && containsKey(MediaFormat.KEY_HEIGHT)) {
        if (containsKey(MediaFormat.KEY_ROTATION)) {
            val rotation = getInteger(MediaFormat.KEY_ROTATION)
            if (rotation == 90 || rotation == 270) {
                getInteger(MediaFormat.KEY_WIDTH)
            } else {
                getInteger(MediaFormat.KEY_HEIGHT)
            }
        } else {
            getInteger(MediaFormat.KEY_HEIGHT)
        }
    } else {
        -1
    }

/**
 * Returns -1 when the format does not carry a frame rate.
 */
val MediaFormat.fps: Int
    get() = if (containsKey(MediaFormat.KEY_FRAME_RATE)) {
        getInteger(MediaFormat.KEY_FRAME_RATE)
    } else {
        -1
    }

/**
 * Returns null when videoTrack is -1 or otherwise out of range, so callers never ask for the
 * format of a missing track.
 */
val MediaExtractor.videoFormat: MediaFormat?
    get() {
        val videoTrackIndex = videoTrack
        return if (videoTrackIndex in 0 until trackCount) getTrackFormat(videoTrackIndex) else null
    }

/**
 * Hops from key frame to key frame on the video track and collects the time in microseconds of
 * each sync sample. It selects the track and leaves the extractor at the end, so anyone reading
 * afterwards must seek first. The result is sorted ascending.
 */
fun MediaExtractor.keyFrames(): List<Long> {
    selectTrack(videoTrack)
    val timestamps = mutableListOf<Long>()
    var corruptionScore = 0
    var previousTimestamp = -1L
    while (sampleTime != -1L) {
        val timestamp = sampleTime

        // previousTimestamp starts at -1 so the first sample always takes this branch. After
        // recording, advance then seek to the next sync sample from the new position, which skips
        // the frames in between.
        if (timestamp != previousTimestamp) {
            if ((sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC) > 0) {
                timestamps += timestamp
                previousTimestamp = timestamp
            }
            advance()
            seekTo(sampleTime, MediaExtractor.SEEK_TO_NEXT_SYNC)
            corruptionScore = 0
        } else {
            // The extractor did not move on; nudge it forward, giving up after repeated tries
            if (corruptionScore > 10) break
            // The stuck counter is checked before it grows, so up to 11 nudges of 1 microsecond
            // are tried. The loop ends on the 12th stuck pass in a row, and any forward move
            // resets the count.
            val movedPoint = timestamp + 1
            seekTo(movedPoint, MediaExtractor.SEEK_TO_NEXT_SYNC)
            corruptionScore++
        }
    }
    return timestamps.sortedBy { it }
}

/**
 * Reads forward from the cursor's current position with moveToNext, so a fresh cursor yields every
 * row. It neither closes the cursor nor rewinds it.
 */
fun <T> Cursor.map(callback: (Cursor) -> T): List<T> {
    val list = ArrayList<T>()
    while (moveToNext()) {
        list.add(callback(this))
    }
    return list
}

/**
 * Prefers the title column, then the display name. It returns "UNKNOWN" when the query gives null,
 * when there are no rows, or when both columns are null. The use block closes the cursor in every
 * case.
 */
fun Context.getVideoTitle(uri: Uri): String = contentResolver.query(
    uri,
    arrayOf(MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DISPLAY_NAME),
    null,
    null,
    null
)?.use {
    if (it.count == 0) return@use "UNKNOWN"
    it.moveToFirst()
    it.getString(0)
        ?: it.getString(1)
}
    ?: "UNKNOWN"

/**
 * Returns the index of the first track whose MIME type starts with "video/", or -1 if there is
 * none. If reading a track format throws, the exception is sent to Crashlytics and -1 is returned.
 */
val MediaExtractor.videoTrack: Int
    get() = try {
        (0 until trackCount).firstOrNull {
            getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
        } ?: -1
    } catch (ex: Exception) {
        FirebaseCrashlytics.getInstance().recordException(ex)
        -1
    }

/**
 * Same search for the first "audio/" track, with the same -1 result and Crashlytics report on
 * failure.
 */
val MediaExtractor.audioTrack: Int
    get() = try {
        (0 until trackCount).firstOrNull {
            getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
        } ?: -1
    } catch (ex: Exception) {
        FirebaseCrashlytics.getInstance().recordException(ex)
        -1
    }

/**
 * Mirrors the image left to right by scaling the canvas by -1 about its vertical centre line. The
 * receiver is recycled, so only the returned copy may be used.
 */
fun Bitmap.flip(): Bitmap {
    val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(outputBitmap)
    canvas.scale(-1f, 1f, width * 0.5f, height * 0.5f)
    canvas.drawBitmap(this, 0.0f, 0f, null)
    this.recycle()
    return outputBitmap
}

/**
 * Inserts a MediaStore image row and writes a quality-100 JPEG into it. On API 29 and above the
 * row is created pending, under a folder in Pictures, and is released with is_pending 0 only after
 * writing finishes. Below 29 it stores an absolute file path instead. It returns false only when
 * the insert gives no Uri; errors while writing propagate.
 */
fun Bitmap.save(
    contentResolver: ContentResolver,
    filename: String,
    saveDir: File,
    dateModified: Long = System.currentTimeMillis()
): Boolean {
    val values = ContentValues()
    values.put("_display_name", filename)
    values.put("mime_type", "image/jpeg")
    // MediaStore stores this column in seconds, so milliseconds are divided by 1000; for example,
    // 5500 ms becomes 5.
    values.put("date_modified", dateModified / 1000)
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 29) {
        values.put("is_pending", 1)
        values.put("relative_path", Environment.DIRECTORY_PICTURES + "/Ugotoru")
    } else {
        if (!saveDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            saveDir.mkdir()
        }
        values.put("_data", File(saveDir, filename).absolutePath)
    }
    val uri = contentResolver.insert(
        if (sdkInt >= 29) MediaStore.Images.Media.getContentUri("external_primary")
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values
    ) ?: return false
    // The use block closes the file descriptor after the JPEG has been flushed through the
    // wrapping stream.
    contentResolver.openFileDescriptor(uri, "w", null).use {
        val stream = ParcelFileDescriptor.AutoCloseOutputStream(it)
        compress(Bitmap.CompressFormat.JPEG, 100, stream)
        stream.flush()
    }
    // The values are cleared so that the update below changes only is_pending.
    values.clear()
    if (sdkInt >= 29) {
        values.put("is_pending", 0)
        contentResolver.update(uri, values, null, null)
    }
    return true
}

/**
 * Writes a quality-100 JPEG straight to the file. An IOException prints its stack trace and
 * returns false.
 */
fun Bitmap.save(file: File): Boolean {
    return try {
        val stream = FileOutputStream(file)
        compress(Bitmap.CompressFormat.JPEG, 100, stream)
        stream.flush()
        stream.close()
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/**
 * Slides the header, delay and buffer views up by the status bar height and half-fades them, but
 * only when the decor view's flags equal that exact value. The rate bar and rate text move too
 * when they are shown. The cursor, delay and buffer views are then activated only for SEEK, and
 * the rate bar only for RATE.
 */
@Suppress("DEPRECATION")
fun MirrorActivity.activeSeekBar(operation: SeekMode) {
    // Immersive full-screen flags
    if (window.decorView.systemUiVisibility == 5382) {
        binding.topFrame.moveY(-statusBarHeight.toFloat(), 0.5F)
        binding.delayTime.moveY(-statusBarHeight.toFloat(), 0.5F)
        binding.bufferTime.moveY(-statusBarHeight.toFloat(), 0.5F)
        if (viewModel.isRateShown) {
            binding.rateBar.moveY(-statusBarHeight.toFloat(), 0.5F)
            binding.rateText.moveY(-statusBarHeight.toFloat(), 0.5F)
        }
    }
    binding.cursor.isActivated = operation == SeekMode.SEEK
    binding.delayTime.isActivated = operation == SeekMode.SEEK
    binding.bufferTime.isActivated = operation == SeekMode.SEEK
    binding.rateBar.active = operation == SeekMode.RATE
}

/**
 * Turns drag distance in pixels into value steps. frameStep gives 1/30 per 16 dp, about 0.00104
 * per pixel at density 2. rateStep spreads 120 across the root width, about 0.111 per pixel at
 * 1080 px. It must run after layout, because a root width of 0 makes these divisions infinite.
 */
fun MirrorActivity.setScrubSetting() {
    frameStep = 0.03333333333333333 / d2p(16.0)
    rateStep = 120.0 / binding.root.width
    // Speed types 0 and 1 give 4 or 8 units per 320 dp, and type 2 gives 60 units across the full
    // width. Any higher ordinal throws.
    scrubStep = when (App.sessionStore.state.scrubSpeedType.ordinal) {
        0 -> 4.0 / d2p(320.0)
        1 -> 8.0 / d2p(320.0)
        2 -> 60.0 / binding.root.width
        else -> throw NoWhenBranchMatchedException()
    }
    val statusBar = statusBarHeight
    // The touch area starts below the top frame plus the status bar. For example, a root 2000
    // pixels high, a top frame of 150 and a status bar of 60 give top 210 and a remaining height
    // of 1790.
    val top = binding.topFrame.height + statusBar
    val width = binding.root.width
    val height = binding.root.height - top
    updateTouchArea(Rect2(0, top, width, height))
}

/**
 * runOnUiThread runs the task at once when already on the UI thread and otherwise posts it to the
 * UI thread.
 */
fun MirrorActivity.updateViews(value: Int? = null) {
    runOnUiThread(MirrorLayoutTask(this, value))
}

val AndroidViewModel.context: Context
    get() = getApplication<Application>()

/**
 * On API 24 and above it takes the first entry of the locale list, the user's preferred locale;
 * older releases have only the single deprecated field.
 */
val Context.locale: Locale
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.resources.configuration.locales[0]
        } else {
            // Use deprecated methods
            @Suppress("DEPRECATION")
            this.resources.configuration.locale
        }
    }

fun AndroidViewModel.getDrawable(@DrawableRes id: Int): Drawable? =
    getApplication<Application>().getDrawable(id)

/**
 * Formats only when args are given. Without args, getString returns the raw text, so any format
 * specifiers are left as written.
 */
fun AndroidViewModel.getString(@StringRes id: Int, vararg args: Any): String {
    val context = getApplication<Application>()
    return if (args.isNotEmpty()) context.getString(id, *args) else context.getString(id)
}

/**
 * Points inside the app's private files directory; the directory is not created here.
 */
val Context.captureDir: File
    get() = File(filesDir, "com.example.ugotoru.tmp_capture")

val Context.keyAlias: String
    get() = packageName + ".AES"

/**
 * Wrap-content size with a transparent pixel format. The top-start gravity makes x and y offsets
 * count from the top-left corner (top-right in RTL). The window flags come from a configuration
 * lookup.
 */
fun createOverlayLayoutParams(): WindowManager.LayoutParams {
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        0,
        0,
        PixelFormat.TRANSPARENT
    )
    params.flags = co2.j.f.a(n0.D4)
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION
    params.gravity = Gravity.START or Gravity.TOP
    return params
}

/**
 * Copies the receiver and stamps timeCode near the bottom-right corner on a translucent black
 * rounded rectangle. The text size is 1/30 of the longer side, so 64 px for 1920 by 1080. The
 * receiver is recycled.
 */
fun Bitmap.drawTimeCode(timeCode: String): Bitmap {
    val drawnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val paint = Paint()
    val canvas = Canvas(drawnBitmap)
    canvas.drawBitmap(this, 0.0f, 0.0f, null)
    paint.isAntiAlias = true
    paint.textSize = max(width, height) / 30.0F
    val bounds = Rect()
    paint.getTextBounds(timeCode, 0, timeCode.length, bounds)
    val textWidth = (bounds.right - bounds.left).toFloat()
    val textHeight = (bounds.bottom - bounds.top).toFloat()
    // The text's right edge sits one eighth of its width in from the image edge, and its bottom
    // sits a quarter of its height up from the bottom.
    val xText = width - bounds.right - textWidth / 8
    val yText = height - bounds.bottom - textHeight / 4

    paint.color = Color.argb(128, 0, 0, 0)
    // The rectangle is centred on the bottom-right corner itself, so only its inner quarter falls
    // inside the bitmap and shows as the badge behind the text.
    canvas.drawRoundRect(
        width - textWidth * 1.25F,
        height - textHeight * 1.75F,
        width + textWidth * 1.25F,
        height + textHeight * 1.75F,
        textHeight / 2.0F,
        textHeight / 2.0F,
        paint
    )

    paint.color = Color.WHITE
    canvas.drawText(timeCode, xText, yText, paint)

    // Clean up
    this.recycle()

    return drawnBitmap
}

/**
 * Alternates characters, starting with str1; for example, "ace" and "bd" give "abcde". str1 must
 * be the same length as str2 or one longer, otherwise it throws IllegalArgumentException.
 */
fun interleave(str1: String, str2: String): String {
    val difference = str1.length - str2.length
    if (difference < 0 || difference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }

    val maxLength = str1.length + str2.length
    val interleaved = StringBuilder(maxLength)

    for (i in str1.indices) {
        interleaved.append(str1[i])
        if (str2.length > i) interleaved.append(str2[i])
    }
    return interleaved.toString()
}

/**
 * Throws IllegalArgumentException carrying the message, which may be null, when the expression is
 * false.
 */
fun checkArgument(expression: Boolean, message: String?) {
    if (!expression) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Checks only the "content" scheme and the "media" authority; the path is not inspected.
 */
fun isMediaStoreUri(uri: Uri?): Boolean {
    return uri != null && "content" == uri.scheme && "media" == uri.authority
}

/**
 * Rejects Int.MIN_VALUE in either size, then accepts only sizes within 512 by 384, bounds
 * included.
 */
fun isThumbnailSize(width: Int, height: Int): Boolean {
    return width != Int.MIN_VALUE && height != Int.MIN_VALUE && width <= 512 && height <= 384
}

/**
 * A null stream gives UNKNOWN. A stream that cannot mark is wrapped in a buffered stream so every
 * parser can start from byte 0. The mark allows 5 MiB to be read before reset stops working.
 */
@Throws(IOException::class)
fun getImageType(
    parsers: List<ImageHeaderParser>,
    stream: InputStream?,
    byteArrayPool: ArrayPool
): ImageHeaderParser.ImageType {
    if (stream == null) {
        return ImageHeaderParser.ImageType.UNKNOWN
    }
    var input: InputStream = stream
    if (!input.markSupported()) {
        input = RecyclableBufferedInputStream(input, byteArrayPool)
    }
    input.mark(5242880)
    // The finally block resets the stream after every parser, even one that throws, so the next
    // parser sees the same start.
    return readImageType(parsers) { parser -> try { parser.getType(input) } finally { input.reset() } }
}

/**
 * Tries the parsers in list order and returns the first answer that is not UNKNOWN. An empty list
 * gives UNKNOWN, and an exception from any parser ends the search.
 */
@Throws(IOException::class)
fun readImageType(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> ImageHeaderParser.ImageType): ImageHeaderParser.ImageType {
    val size = parsers.size
    for (index in 0 until size) {
        val type = reader(parsers[index])
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

/**
 * Same mark, wrap and reset scheme as getImageType, but it asks for the orientation; -1 means no
 * parser found one or the stream was null.
 */
@Throws(IOException::class)
fun getOrientation(
    parsers: List<ImageHeaderParser>,
    stream: InputStream?,
    byteArrayPool: ArrayPool
): Int {
    if (stream == null) {
        return -1
    }
    var input: InputStream = stream
    if (!input.markSupported()) {
        input = RecyclableBufferedInputStream(input, byteArrayPool)
    }
    input.mark(5242880)
    return readOrientation(parsers) { parser -> try { parser.getOrientation(input, byteArrayPool) } finally { input.reset() } }
}

/**
 * Returns the first orientation other than -1, trying the parsers in list order.
 */
@Throws(IOException::class)
fun readOrientation(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> Int): Int {
    val size = parsers.size
    for (index in 0 until size) {
        val orientation = reader(parsers[index])
        if (orientation != -1) {
            return orientation
        }
    }
    return -1
}

/**
 * Calls function and, while the response's b value is non-null, logs it as a redirect and calls
 * again with a request built from it plus the old request's b and c. It makes at most maxAttempts
 * calls. For example, with 3 and redirects every time, the third response is returned as is. Below
 * 1 it makes one call with no redirect handling.
 */
@Suppress("UNCHECKED_CAST")
fun <TInput, TResult, TException : Throwable> retry(
    maxAttempts: Int,
    input: TInput,
    function: b.d.b.a.i.b_2<TInput, TResult, TException>,
    retryStrategy: b.d.b.a.j.s.a<TInput, TResult>
): TResult {
    if (maxAttempts < 1) {
        return function.a(input)
    }
    var attemptsLeft = maxAttempts
    var request: TInput? = input
    var response: TResult
    do {
        response = function.a(request)
        // The input and every response must really be these cast types; any other type throws
        // ClassCastException.
        val httpRequest = request as b.d.b.a.i.d.a
        val httpResponse = response as b.d.b.a.i.d.b_2
        val redirect = httpResponse.b
        request = if (redirect != null) {
            logDebug("CctTransportBackend", "Following redirect to: %s", redirect)
            b.d.b.a.i.d.a(httpResponse.b, httpRequest.b, httpRequest.c) as TInput
        } else {
            null
        }
    } while (request != null && --attemptsLeft >= 1)
    return response
}

/**
 * Chooses the Glide request manager scope for a view. A background thread, or a context with no
 * activity, gets the application scope. Otherwise it looks up the view and each of its ancestors
 * in a map filled from the activity's fragments and takes the nearest match. If no fragment
 * matches, the activity scope is used.
 */
@Suppress("DEPRECATION")
fun getGlideRequestManager(view: View): GlideRequestManager {
    val retriever = Glide.get(view.context).requestManagerRetriever
    val requestManager: RequestManager
    if (Util.isOnBackgroundThread()) {
        requestManager = retriever.get(view.context.applicationContext)
    } else {
        Objects.requireNonNull(view.context, "Unable to obtain a request manager for a view without a Context")
        val activity = findActivity(view.context)
        if (activity != null) {
            if (activity is androidx.fragment.app.FragmentActivity) {
                // The map belongs to the retriever and is cleared before and after use, so entries
                // from an earlier lookup cannot match.
                retriever.tempViewToSupportFragment.clear()
                findAllSupportFragmentsWithViews(activity.supportFragmentManager.fragments, retriever.tempViewToSupportFragment)
                val content = activity.findViewById<View>(android.R.id.content)
                var current = view
                var fragment: androidx.fragment.app.Fragment? = null
                // The walk stops at the content view without checking it, at the first fragment
                // found, or when a parent is not a View, which happens at a detached root.
                while (current != content) {
                    fragment = retriever.tempViewToSupportFragment.getOrDefault(current, null)
                    if (fragment != null || current.parent !is View) {
                        break
                    }
                    current = current.parent as View
                }
                retriever.tempViewToSupportFragment.clear()
                requestManager = if (fragment != null) retriever.get(fragment) else retriever.get(activity)
            } else {
                retriever.tempViewToFragment.clear()
                findAllFragmentsWithViews(activity.fragmentManager, retriever.tempViewToFragment)
                val content = activity.findViewById<View>(android.R.id.content)
                var current = view
                var fragment: Fragment? = null
                while (current != content) {
                    fragment = retriever.tempViewToFragment.getOrDefault(current, null)
                    if (fragment != null || current.parent !is View) {
                        break
                    }
                    current = current.parent as View
                }
                retriever.tempViewToFragment.clear()
                if (fragment == null) {
                    requestManager = retriever.get(activity)
                } else {
                    // A fragment that is not attached to an activity has no scope to bind to, so
                    // this throws instead.
                    if (fragment.activity == null) {
                        throw IllegalArgumentException("You cannot start a load on a fragment before it is attached")
                    }
                    requestManager = if (!Util.isOnBackgroundThread()) {
                        val childFragmentManager = fragment.childFragmentManager
                        retriever.fragmentGet(fragment.activity, childFragmentManager, fragment, fragment.isVisible)
                    } else {
                        retriever.get(fragment.activity.applicationContext)
                    }
                }
            }
        } else {
            requestManager = retriever.get(view.context.applicationContext)
        }
    }
    // The cast throws if the retriever hands back a RequestManager that is not a
    // GlideRequestManager.
    return requestManager as GlideRequestManager
}

/**
 * Relaxes the current thread's StrictMode policy to allow disk reads and writes, runs the
 * callable, and always restores the previous policy. Any throwable is reported through a shared
 * reporter, built once under a lock and chosen by two flag checks, and the function then returns
 * null.
 */
@java.lang.Deprecated
fun <T> runWithLaxStrictMode(context: Context, callable: Callable<T>): T? {
    try {
        val threadPolicy = StrictMode.getThreadPolicy()
        try {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads()
                    .permitDiskWrites().build()
            )
            return callable.call()
        } finally {
            StrictMode.setThreadPolicy(threadPolicy)
        }
    } catch (e: Throwable) {
        b.d.b.b.c.a.q2("Unexpected exception.", e)
        synchronized(vf.f_3) {
            if (vf.g == null) {
                vf.g = if (k2.e.a() && !co2.j.f.a(n0.w4)) {
                    vf(context, im.K())
                } else {
                    yf()
                }
            }
        }
        vf.g.b(e, "StrictModeUtil.runWithLaxStrictMode")
        return null
    }
}

/**
 * Same temporary policy change as runWithLaxStrictMode, but exceptions propagate once the original
 * policy has been restored.
 */
fun <T> callWithLaxStrictMode(supplier: vn1<T>): T {
    val threadPolicy = StrictMode.getThreadPolicy()
    try {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads()
                .permitDiskWrites().build()
        )
        return supplier.get()
    } finally {
        StrictMode.setThreadPolicy(threadPolicy)
    }
}

/**
 * Returns false only when the first flag is on, the second is off and version is above 15299999;
 * every other case returns true.
 */
fun isVersionSupported(version: Int): Boolean {
    if (co2.j.f.a(n0.L1)) {
        if (!co2.j.f.a(n0.M1) &&
            version > 15299999) {
            return false
        }
    }
    return true
}

/**
 * Requires adConfig.I. When the override flag is set, its paired flag decides the result.
 * Otherwise the configured text is split on ';' and the result is true only if one piece equals
 * this package name exactly. Empty text or a null context gives false.
 */
fun isPackageAllowed(context: Context?, adConfig: ye1): Boolean {
    if (!adConfig.I) {
        return false
    }
    if (co2.j.f.a(n0.B4)) {
        return co2.j.f.a(n0.E4)
    }
    val packages = co2.j.f.a(n0.C4)
    if (!packages.isEmpty() && context != null) {
        val packageName = context.packageName
        val separator = gn1(';')
        val splitter = pn1(rn1(separator))
        val strategy = splitter.b_4
        val parts: sn1 = qn1(strategy, splitter, packages)
        while (parts.hasNext()) {
            if ((parts.next() as String) == packageName) {
                return true
            }
        }
    }
    return false
}

/**
 * Continues only when the gate check passes and the global developer-settings value is non-zero; a
 * missing value counts as 0. A failed read is logged and treated as off. The update runs only
 * while the shared flag, read under its lock, is still false.
 */
fun updateAdDebugLogging(context: Context) {
    var developerSettingsEnabled = false
    if (a2.a.a()) {
        try {
            if (Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0) != 0) {
                developerSettingsEnabled = true
            }
        } catch (e: Exception) {
            b.d.b.b.c.a.v2("Fail to determine debug setting.", e)
        }
    }
    if (!developerSettingsEnabled) {
        return
    }
    val updated = synchronized(bm.b_4) { bm.c }
    if (!updated) {
        val update = w0(context).b()
        b.d.b.b.c.a.H2("Updating ad debug logging enablement.")
        b.d.b.b.c.a.l1(update, "AdDebugLogUpdater.updateEnablement")
    }
}

/**
 * Returns an empty object for a null view. A null context or a missing keyguard service reports
 * is_keyguard_locked as false. A JSONException is logged, and whatever was added before it is
 * returned.
 */
fun buildLockScreenJson(context: Context?, view: View?): JSONObject {
    val data = JSONObject()
    if (view == null) return data

    try {
        val canShowOnLockScreen = b1.I(view)
        data.put("can_show_on_lock_screen", canShowOnLockScreen)
        val keyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        val isKeyguardLocked = keyguardManager?.isKeyguardLocked ?: false
        data.put("is_keyguard_locked", isKeyguardLocked)
    } catch (ex: JSONException) {
        b.d.b.b.c.a.I2("Unable to get lock screen information")
    }
    return data
}

/**
 * Takes the size from the window metrics helper and stores it in display units. It returns null
 * when writing the JSON fails.
 */
fun buildScreenSizeJson(context: Context): JSONObject? {
    val data = JSONObject()
    val size = b1.b(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)
    return try {
        data.put("width", toDisplayUnits(context, size.widthPixels))
        data.put("height", toDisplayUnits(context, size.heightPixels))
        data
    } catch (ex: JSONException) {
        null
    }
}

/**
 * All the JSON builders send pixel values through here, so every field shares the same units.
 */
fun toDisplayUnits(context: Context, value: Int): Int {
    return co2.j.a.h(context, value)
}

/**
 * The end point fills x and y, and the start point fills start_x and start_y. A JSON failure is
 * logged and gives null.
 */
fun buildSignalsJson(
    context: Context,
    start: Point,
    end: Point
): JSONObject? {
    val clickSignals = JSONObject()
    return try {
        clickSignals.put("x", toDisplayUnits(context, end.x))
        clickSignals.put("y", toDisplayUnits(context, end.y))
        clickSignals.put("start_x", toDisplayUnits(context, start.x))
        clickSignals.put("start_y", toDisplayUnits(context, start.y))
        clickSignals
    } catch (ex: JSONException) {
        b.d.b.b.c.a.q2("Error occurred while putting signals into JSON object.", ex)
        null
    }
}

/**
 * Stores size and position in display units, tagged relative to self. JSONException propagates, so
 * callers handle the error.
 */
@Throws(JSONException::class)
fun buildVisibleRectJson(context: Context, rect: Rect): JSONObject {
    val data = JSONObject()
    data.put("width", toDisplayUnits(context, rect.right - rect.left))
    data.put("height", toDisplayUnits(context, rect.bottom - rect.top))
    data.put("x", toDisplayUnits(context, rect.left))
    data.put("y", toDisplayUnits(context, rect.top))
    data.put("relative_to", "self")
    return data
}

/**
 * If building the click point fails it is null, and org.json then leaves the click_point key out.
 * On any exception the object is still returned with whatever it holds.
 */
fun buildClickSignalsJson(
    assetId: String?, context: Context,
    start: Point, end: Point
): JSONObject? {
    var data: JSONObject? = null
    try {
        data = JSONObject()
        val clickPoint = buildSignalsJson(context, start, end)
        data.put("click_point", clickPoint)
        data.put("asset_id", assetId)
    } catch (ex: Exception) {
        b.d.b.b.c.a.q2("Error occurred while grabbing click signals.", ex)
    }
    return data
}

/**
 * Returns an empty object when the asset map or the main view is null. Assets whose weak reference
 * has been cleared are skipped. A JSON error drops only the asset it hit. Positions are relative
 * to the main view: an asset at screen (300, 500) with the main view at (100, 200) gets x 200 and
 * y 300 before unit conversion.
 */
fun buildAssetViewsJson(
    context: Context, assetViewsMap: Map<String, WeakReference<View>>?,
    clickableAssetsMap: Map<String, WeakReference<View>>?,
    mainView: View?
): JSONObject {
    val data = JSONObject()
    if (assetViewsMap == null || mainView == null) return data
    val adViewLocation = getLocationOnScreen(mainView)
    for (entry in assetViewsMap.entries) {
        val value = entry.value.get() ?: continue
        val location = getLocationOnScreen(value)
        val scalar = JSONObject()
        val viewBox = JSONObject()
        try {
            viewBox.put("width", toDisplayUnits(context, value.measuredWidth))
            viewBox.put("height", toDisplayUnits(context, value.measuredHeight))
            viewBox.put("x", toDisplayUnits(context, location[0] - adViewLocation[0]))
            viewBox.put("y", toDisplayUnits(context, location[1] - adViewLocation[1]))
            viewBox.put("relative_to", "ad_view")
            scalar.put("frame", viewBox)

            val visibleRect = Rect()
            val visibleViewBox: JSONObject
            // getLocalVisibleRect returns false when no part of the view is visible; the fallback
            // then records a zero-size box at the frame's position.
            if (value.getLocalVisibleRect(visibleRect)) {
                visibleViewBox = buildVisibleRectJson(context, visibleRect)
            } else {
                visibleViewBox = JSONObject()
                visibleViewBox.put("width", 0)
                visibleViewBox.put("height", 0)
                visibleViewBox.put("x", toDisplayUnits(context, location[0] - adViewLocation[0]))
                visibleViewBox.put("y", toDisplayUnits(context, location[1] - adViewLocation[1]))
                visibleViewBox.put("relative_to", "ad_view")
            }
            scalar.put("visible_bounds", visibleViewBox)
            if (value is TextView) {
                val textView = value
                scalar.put("text_color", textView.currentTextColor)
                scalar.put("font_size", textView.textSize.toDouble())
                scalar.put("text", textView.text)
            }
            // An asset counts as clickable only when its key is in the clickable map and the view
            // itself is clickable; a null map gives false.
            val isClickable: Boolean = clickableAssetsMap?.let {
                it.containsKey(entry.key) && value.isClickable
            } ?: false
            scalar.put("is_clickable", isClickable)
            data.put(entry.key, scalar)
        } catch (e: JSONException) {
            b.d.b.b.c.a.I2("Unable to get asset views information")
        }
    }
    return data
}

/**
 * The visible maximum is the smallest measured size found up the ViewGroup ancestor chain; for
 * example, a 1080 by 600 view inside a 1080 by 400 parent gives 1080 by 400. A failure while
 * building the boxes is logged and the remaining steps still run.
 */
fun buildNativeAdViewJson(context: Context, mainView: View?): JSONObject {
    val data = JSONObject()
    if (mainView == null) return data
    try {
        val adViewLocation = getLocationOnScreen(mainView)

        val maximumVisibleDimensions = intArrayOf(mainView.measuredWidth, mainView.measuredHeight)
        var currentParentView: ViewParent? = mainView.parent
        while (currentParentView is ViewGroup) {
            maximumVisibleDimensions[0] =
                min(currentParentView.measuredWidth, maximumVisibleDimensions[0])
            maximumVisibleDimensions[1] =
                min(currentParentView.measuredHeight, maximumVisibleDimensions[1])
            currentParentView = currentParentView.parent
        }
        val adViewBox = JSONObject()
        adViewBox.put("width", toDisplayUnits(context, mainView.measuredWidth))
        adViewBox.put("height", toDisplayUnits(context, mainView.measuredHeight))
        adViewBox.put("x", toDisplayUnits(context, adViewLocation[0]))
        adViewBox.put("y", toDisplayUnits(context, adViewLocation[1]))
        adViewBox.put("maximum_visible_width",
            toDisplayUnits(context, maximumVisibleDimensions[0]))
        adViewBox.put("maximum_visible_height",
            toDisplayUnits(context, maximumVisibleDimensions[1]))
        adViewBox.put("relative_to", "window")
        data.put("frame", adViewBox)

        val visibleRect = Rect()
        val visibleViewBox: JSONObject
        if (mainView.getGlobalVisibleRect(visibleRect)) {
            visibleViewBox = buildVisibleRectJson(context, visibleRect)
        } else {
            visibleViewBox = JSONObject()
            visibleViewBox.put("width", 0)
            visibleViewBox.put("height", 0)
            visibleViewBox.put("x", toDisplayUnits(context, adViewLocation[0]))
            visibleViewBox.put("y", toDisplayUnits(context, adViewLocation[1]))
            visibleViewBox.put("relative_to", "window")
        }
        data.put("visible_bounds", visibleViewBox)
    } catch (e: Exception) {
        b.d.b.b.c.a.I2("Unable to get native ad view bounding box")
    }
    // Under a flag, it reflectively calls getTemplateTypeName on the direct parent. small_template
    // maps to 1, medium_template to 2, and anything else, including a parent without that method,
    // to 0.
    if (co2.j.f.a(n0.O3)) {
        val parent = mainView.parent
        var templateName = ""
        if (parent != null) {
            try {
                templateName = parent.javaClass.getMethod("getTemplateTypeName").invoke(parent) as String
            } catch (e: NoSuchMethodException) {
            } catch (e: SecurityException) {
                b.d.b.b.c.a.q2("Cannot access method getTemplateTypeName: ", e)
            } catch (e: IllegalAccessException) {
                b.d.b.b.c.a.q2("Cannot access method getTemplateTypeName: ", e)
            } catch (e: InvocationTargetException) {
                b.d.b.b.c.a.q2("Cannot access method getTemplateTypeName: ", e)
            }
        }
        try {
            val templateTypeCode = when (templateName) {
                "small_template" -> 1
                "medium_template" -> 2
                else -> 0
            }
            data.put("native_template_type", templateTypeCode)
        } catch (e: JSONException) {
            b.d.b.b.c.a.q2("Could not log native template signal to JSON", e)
        }
    }
    return data
}

/**
 * Under a flag, it reports whether any ancestor is a ScrollView. Otherwise it reports whether the
 * nearest AdapterView ancestor gives the view a position other than -1. Errors are swallowed, so
 * the object may come back empty.
 */
fun buildScrollContainmentJson(mainView: View?): JSONObject {
    val data = JSONObject()
    if (mainView == null) return data

    try {
        if (co2.j.f.a(n0.A4)) {
            var parent = mainView.parent
            while (parent != null && parent !is ScrollView) {
                parent = parent.parent
            }
            data.put("contained_in_scroll_view", parent != null)
        } else {
            var parent = mainView.parent
            while (parent != null && parent !is AdapterView<*>) {
                parent = parent.parent
            }
            val position = if (parent == null) -1 else (parent as AdapterView<*>).getPositionForView(mainView)
            data.put("contained_in_scroll_view", position != -1)
        }
    } catch (e: Exception) {
        // Ignored
    }
    return data
}

//#region logging util

fun prefixTag(key : String) = "TransportRuntime.$key"

/**
 * Formats with String.format in the default locale and logs at debug level under the prefixed tag.
 */
fun logDebug(key: String, message: String, arg: Any?) {
    Log.d(prefixTag(key), String.format(message, arg))
}

/**
 * Vararg form of logDebug for messages with several placeholders.
 */
fun logDebugFormatted(key: String, message: String, vararg args: Any?) {
    Log.d(prefixTag(key), String.format(message, *args))
}

fun logInfo(key: String, message: String?) {
    Log.i(prefixTag(key), message)
}

/**
 * Passes the throwable to Log.e so its stack trace is logged with the message.
 */
fun logError(key: String, message: String?, ex: Throwable?) {
    Log.e(prefixTag(key), message, ex)
}

/**
 * Both checks must pass: the logging-level check at level 2 and the second gate.
 */
fun isAdsVerboseLoggable(): Boolean {
    return b.d.b.b.c.a.O(2) && e2.a.a()
}

/**
 * Logs at verbose level under the "Ads" tag only when isAdsVerboseLoggable allows it.
 */
fun logVerbose(message: String?) {
    if (isAdsVerboseLoggable()) {
        Log.v("Ads", message)
    }
}

/**
 * Same gate as logVerbose, with the throwable's stack trace attached.
 */
fun logVerboseWithError(message: String?, ex: Throwable?) {
    if (isAdsVerboseLoggable()) {
        Log.v("Ads", message, ex)
    }
}

//#endregion
