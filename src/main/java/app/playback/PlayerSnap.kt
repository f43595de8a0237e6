/*
 * Two PlayerActivity extensions save the frames currently on screen as a JPEG in the capture
 * directory and then refresh the view model's list of captures. Each one first reads view
 * geometry, player video sizes and play state on the main thread, then grabs the frames as bitmaps
 * at the video's own resolution. It shows the loading indicator, does the drawing and the file
 * write on Dispatchers.Default, and then, back on the main thread, hides the indicator and calls
 * loadCaptureFiles. The compare-mode path draws the source and compare views into one bitmap that
 * covers both of them. The single-player path works out the transformed, clipped bounds of the
 * source view and passes them to renderCroppedFrame.
 */
package app.playback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.dramelin.ugotoru.modules.player.PlayerActivity
import app.editor.model.Point as Point2
import app.editor.model.Rect as Rect2
import app.editor.model.Size as Size2
import app.flip as flipHorizontal
import app.getCaptureFile
import app.getRotatedBounds
import app.renderCroppedFrame
import app.save as saveJpeg
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.cos
import kotlin.math.sin

/**
 * 同時再生モード（比較モード）のスクリーンショット保存処理。
 *
 * [Dispatchers.Default] 内で Source・Compare のビットマップを合成し、JPEG ファイルとして保存する。
 * [Dispatchers.Main] ではビューの配置情報と Bitmap を取得する。
 */
internal suspend fun PlayerActivity.saveScreenshotMulti() {
    withContext(Dispatchers.Main) {
        val captureDir = getCaptureFile()
        // The directory is created only if it is missing, and only one level deep, so its parent
        // must already exist.
        if (!captureDir.exists()) {
            captureDir.mkdir()
        }
        // If either player or either bitmap is missing, the function returns before the loading
        // indicator is shown, and the capture list is not reloaded.
        val sourcePlayer = binding.source.player ?: return@withContext
        val comparePlayer = binding.compare.player ?: return@withContext

        val viewGrid = viewModel.playState.isViewGrid
        val isHorizontalFlipSource = viewModel.playState.isFlipSource
        val isHorizontalFlipCompare = viewModel.playState.isFlipCompare

        val playerViewSize = Size2(binding.playerView.width, binding.playerView.height)
        val sourceViewPos = Point2(binding.source.left, binding.source.top)
        val sourceViewSize = Size2(binding.source.width, binding.source.height)
        val sourceVideoRawSize = Size2(sourcePlayer.videoWidth, sourcePlayer.videoHeight)
        val sourceAlpha = binding.source.alpha
        val compareViewPos = Point2(binding.compare.left, binding.compare.top)
        // This is the compare frame's drag offset, which is added separately because the compare
        // view's own left and top do not include it.
        val compareTranslation = Point2(
            binding.compareFrame.translationX,
            binding.compareFrame.translationY,
        )
        val compareViewSize = Size2(binding.compare.width, binding.compare.height)
        val compareVideoRawSize = Size2(comparePlayer.videoWidth, comparePlayer.videoHeight)
        val compareAlpha = binding.compare.alpha
        // The union box is the smallest box, in player-view coordinates, that holds the source
        // view and the translated compare view. It becomes the output image's footprint.
        val unionLeft = minOf(
            binding.source.left,
            binding.compare.left + binding.compareFrame.translationX.toInt(),
        )
        val unionTop = minOf(
            binding.source.top,
            binding.compare.top + binding.compareFrame.translationY.toInt(),
        )
        val unionRight = maxOf(
            binding.source.right,
            binding.compare.right + binding.compareFrame.translationX.toInt(),
        )
        val unionBottom = maxOf(
            binding.source.bottom,
            binding.compare.bottom + binding.compareFrame.translationY.toInt(),
        )
        val unionRect = Rect2(unionLeft, unionTop, unionRight - unionLeft, unionBottom - unionTop)
        // Passing the raw video size makes the grabbed bitmap match the video's resolution instead
        // of the view's on-screen size.
        val sourceBitmap = binding.source.getBitmap(
            sourceVideoRawSize.width.toInt(),
            sourceVideoRawSize.height.toInt()
        ) ?: return@withContext
        val compareBitmap = binding.compare.getBitmap(
            compareVideoRawSize.width.toInt(),
            compareVideoRawSize.height.toInt()
        ) ?: return@withContext
        binding.loading.visibility = android.view.View.VISIBLE

        withContext(Dispatchers.Default) {
            // This compares how far each axis of the video would stretch to fill the player view,
            // and picks which video dimension the crop area keeps.
            val isPortrait = playerViewSize.height / sourceVideoRawSize.height < playerViewSize.width / sourceVideoRawSize.width
            val cropContentRatio = if (isPortrait) {
                playerViewSize.width / playerViewSize.height
            } else {
                playerViewSize.height / playerViewSize.width
            }
            // The crop area has the player view's aspect ratio and keeps one video dimension. For
            // example, a 1080x1920 view with 1920x1080 video is not portrait here, so the size
            // becomes 1920 x 1920*(1920/1080), about 1920x3413.
            val cropContentSize = if (isPortrait) {
                Size2(
                    sourceVideoRawSize.height * cropContentRatio,
                    sourceVideoRawSize.height
                )
            } else {
                Size2(
                    sourceVideoRawSize.width,
                    sourceVideoRawSize.width * cropContentRatio
                )
            }
            // Because the crop area has the view's aspect ratio, both ratios are equal, and scale
            // converts view pixels into video pixels. In the example above it is 1920/1080, about
            // 1.78, so a 1080x1920 union gives a bitmap of about 1920x3413.
            val scale = maxOf(
                cropContentSize.height / playerViewSize.height,
                cropContentSize.width / playerViewSize.width
            )
            val captureBitmap = Bitmap.createBitmap(
                (unionRect.size.width * scale).toInt(),
                (unionRect.size.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            // When no flip is set, the processed bitmap is the same object as the grabbed one.
            val processedSource = if (isHorizontalFlipSource) sourceBitmap.flipHorizontal() else sourceBitmap
            val processedCompare = if (isHorizontalFlipCompare) compareBitmap.flipHorizontal() else compareBitmap

            val canvas = Canvas(captureBitmap)
            val paint = Paint()

            // Each view's alpha value is converted to the Paint range of 0 to 255, so translucent
            // views stay translucent in the saved image.
            paint.alpha = (sourceAlpha * 255).toInt()
            canvas.drawBitmap(
                processedSource,
                null,
                Rect(
                    ((sourceViewPos.x - unionRect.origin.x) * scale).toInt(),
                    ((sourceViewPos.y - unionRect.origin.y) * scale).toInt(),
                    ((sourceViewPos.x - unionRect.origin.x + sourceViewSize.width) * scale).toInt(),
                    ((sourceViewPos.y - unionRect.origin.y + sourceViewSize.height) * scale).toInt(),
                ),
                paint
            )

            // Compare is drawn second, so it covers source wherever the two overlap. Its target
            // box is moved by the frame translation and then shifted by the union origin into the
            // output.
            paint.alpha = (compareAlpha * 255).toInt()
            canvas.drawBitmap(
                processedCompare,
                null,
                Rect(
                    ((compareViewPos.x + compareTranslation.x - unionRect.origin.x) * scale).toInt(),
                    ((compareViewPos.y + compareTranslation.y - unionRect.origin.y) * scale).toInt(),
                    ((compareViewPos.x + compareViewSize.width + compareTranslation.x - unionRect.origin.x) * scale).toInt(),
                    ((compareViewPos.y + compareViewSize.height + compareTranslation.y - unionRect.origin.y) * scale).toInt(),
                ),
                paint
            )
            if (viewGrid) {
                binding.guideLine.draw(canvas.apply {
                    // The canvas is moved by the union origin and then scaled, so a point p that
                    // the guide line draws lands at (p - origin) * scale. This matches how the
                    // videos were placed. These transforms apply only to the grid, because both
                    // bitmaps are already drawn.
                    translate(-unionRect.origin.x * scale, -unionRect.origin.y * scale)
                    scale(scale, scale)
                })
            }
            // The file name is the current playback time, so two captures at the same time resolve
            // to the same file.
            val captureFile =
                File(captureDir, "${viewModel.playState.currentTime}.jpg")
            // The bitmaps are recycled only when saveJpeg returns true.
            if (captureBitmap.saveJpeg(captureFile)) {
                captureBitmap.recycle()
                processedSource.recycle()
                processedCompare.recycle()
            }
        }
        // This runs after the Default block has finished, because withContext suspends until that
        // block returns.
        binding.loading.visibility = android.view.View.GONE
        viewModel.loadCaptureFiles()
    }
}

/**
 * 単一再生モードのスクリーンショット保存処理。
 *
 * Transform（スケール・回転・移動）が適用されている場合も考慮し、
 * 回転後バウンディングボックスのクリップ矩形で [renderCroppedFrame] を呼び出してトリミングする。
 * フリップ設定があればレンダリング前に適用する。
 */
internal suspend fun PlayerActivity.saveScreenshotSingle() {
    withContext(Dispatchers.Main) {
        val captureDir = getCaptureFile()
        if (!captureDir.exists()) {
            captureDir.mkdir()
        }

        val data = viewModel.playState
        // As in compare mode, a missing player or bitmap ends the function before the indicator is
        // shown.
        val sourcePlayer = binding.source.player ?: return@withContext
        val sourceVideoRawSize = Size2(
            sourcePlayer.videoWidth,
            sourcePlayer.videoHeight
        )
        val bitmap = binding.source.getBitmap(sourceVideoRawSize.width.toInt(), sourceVideoRawSize.height.toInt())
            ?: return@withContext
        binding.loading.visibility = android.view.View.VISIBLE

        withContext(Dispatchers.Default) {
            val processedBitmap =
                if (data.isFlipSource) bitmap.flipHorizontal() else bitmap
            // The video size is passed as videoSize so renderCroppedFrame can map the crop area
            // onto the frame's pixels.
            val canvasSize = Size2(sourceVideoRawSize.width, sourceVideoRawSize.height)
            val canvasBounds =
                getRotatedBounds(view = binding.playerView)
            val sourceBounds =
                getRotatedBounds(view = binding.source)

            val transform = data.transform

            // The four corners of the source view's bounds are taken relative to its center and
            // multiplied by the transform scale. Scaling and rotating then happen around that
            // center.
            val scaledCorners = listOf(
                Point2(
                    (sourceBounds.origin.x - sourceBounds.center.x) * transform.scale,
                    (sourceBounds.origin.y - sourceBounds.center.y) * transform.scale
                ),
                Point2(
                    (sourceBounds.right - sourceBounds.center.x) * transform.scale,
                    (sourceBounds.origin.y - sourceBounds.center.y) * transform.scale
                ),
                Point2(
                    (sourceBounds.origin.x - sourceBounds.center.x) * transform.scale,
                    (sourceBounds.bottom - sourceBounds.center.y) * transform.scale
                ),
                Point2(
                    (sourceBounds.right - sourceBounds.center.x) * transform.scale,
                    (sourceBounds.bottom - sourceBounds.center.y) * transform.scale
                )
            ).map { corner ->
                val angle = transform.rotation / 180f * Math.PI
                // The rotation is given in degrees and changed to radians above, then applied with
                // the standard 2D rotation matrix. At 90 degrees, (x, y) becomes (-y, x).
                Point2(
                    cos(angle) * corner.x - sin(angle) * corner.y,
                    sin(angle) * corner.x + cos(angle) * corner.y
                )
            }

            // The axis-aligned box of the rotated corners is moved back from center-relative
            // coordinates. For example, bounds 0..100 by 0..50 with scale 1 and rotation 90 give x
            // from 25 to 75 and y from -25 to 75.
            val maxX = scaledCorners.maxOf { it.x } + sourceBounds.center.x
            val maxY = scaledCorners.maxOf { it.y } + sourceBounds.center.y
            val minX = scaledCorners.minOf { it.x } + sourceBounds.center.x
            val minY = scaledCorners.minOf { it.y } + sourceBounds.center.y

            // The translation moves the whole box. Right and bottom reduce to maxX and maxY plus
            // the translation.
            val offsetLeft = minX + transform.translationX
            val offsetTop = minY + transform.translationY
            val offsetRight = maxX - minX + offsetLeft
            val offsetBottom = maxY - minY + offsetTop

            // The crop area is the overlap of the transformed box and the player view's bounds.
            // With the example above and a 0..100 square view, top is clamped to 0, giving a 50x75
            // crop. If the two boxes do not overlap, the width or height comes out zero or
            // negative.
            val clipLeft = maxOf(canvasBounds.origin.x, offsetLeft)
            val clipTop = maxOf(canvasBounds.origin.y, offsetTop)
            val clipRight = minOf(canvasBounds.right, offsetRight)
            val clipBottom = minOf(canvasBounds.bottom, offsetBottom)

            val cropSize = Size2(
                clipRight - clipLeft,
                clipBottom - clipTop
            )
            val cropOrigin = Point2(clipLeft, clipTop)
            val clipRect = Rect2(cropOrigin, cropSize)
            // A null grid view tells renderCroppedFrame to draw no guide lines.
            val gridView = if (data.isViewGrid) binding.guideLine else null
            // Any exception from the render or the save is sent to Crashlytics and not rethrown,
            // so the indicator is still hidden and the capture list is still reloaded afterwards.
            try {
                val result = renderCroppedFrame(
                    bitmap = processedBitmap,
                    transform = data.transform,
                    cropRect = clipRect,
                    previewRect = canvasBounds,
                    videoSize = canvasSize,
                    gridView = gridView
                )

                val captureFile =
                    File(captureDir, "${data.currentTime}.jpg")
                // Only the rendered result is recycled, and only when the save reports success.
                // The grabbed bitmap and the flipped bitmap are not recycled here.
                if (result.saveJpeg(captureFile)) {
                    result.recycle()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        binding.loading.visibility = android.view.View.GONE
        viewModel.loadCaptureFiles()
    }
}
