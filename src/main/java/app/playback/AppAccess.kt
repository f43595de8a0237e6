package app

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaFormat
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.editor.model.Rect
import app.editor.model.Size
import app.editor.model.Transform
import com.dramelin.ugotoru.components.GuideLineView
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import java.io.File

// The player screen's names for the app helpers it uses (AppUtilsKt)

fun getAppContext(viewModel: AndroidViewModel): Context = viewModel.context

fun getAppDrawable(viewModel: AndroidViewModel, @DrawableRes id: Int): Drawable? = viewModel.getDrawable(id)

fun getAppString(viewModel: AndroidViewModel, @StringRes id: Int): String = viewModel.getString(id)

/** The folder the player's captures are kept in. */
fun getCaptureFile(context: Context): File = context.captureDir

@JvmName("captureFileOf")
fun Context.getCaptureFile(): File = captureDir

fun Context.getStatusBarHeight(): Int = statusBarHeight

@JvmName("statusBarHeightOf")
fun getStatusBarHeight(context: Context): Int = context.statusBarHeight

/** The bounding box of the view as scaled and rotated, in its parent's coordinates. */
fun getRotatedBounds(view: View): Rect = view.rect

/** Crops the transformed frame to cropRect and draws the grid over it (Bitmap.applyCondition). */
fun renderCroppedFrame(bitmap: Bitmap, transform: Transform, cropRect: Rect, previewRect: Rect, videoSize: Size, gridView: GuideLineView?): Bitmap =
    bitmap.applyCondition(transform, cropRect, previewRect, videoSize, gridView)

fun animateBackgroundColor(view: ConstraintLayout, @ColorInt color: Int) = view.background(color)

fun slideLayoutX(view: View, x: Float, alpha: Float) = view.moveX(x, alpha)

fun slideConstraintLayoutY(view: ConstraintLayout, y: Float, alpha: Float) = view.moveY(y, alpha)

fun slideViewY(view: View, y: Float, alpha: Float) = view.moveY(y, alpha)

fun getVideoWidth(format: MediaFormat): Int = format.width

fun getVideoHeight(format: MediaFormat): Int = format.height
