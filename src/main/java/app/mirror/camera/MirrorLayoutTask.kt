/*
 * Recomputes the mirror screen's layout in one pass and applies it. It reads the display rotation,
 * the view sizes and the view model's flags, and writes each change into a ConstraintSet cloned
 * from the base layout. The live view and delay view are sized, rotated, mirrored, scaled and
 * hidden according to whether the user is seeking, playing or busy. The control bars and top
 * labels move out of the way when the exact system UI flag value matches. Everything is applied to
 * the base layout at once, and the scrub setting is refreshed after that.
 */
package app.mirror.camera

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.setScrubSetting
import app.statusBarHeight
import app.video.enums.ScreenOrientation
import app.video.enums.SeekMode
import app.video.enums.Section
import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import kotlin.math.max
import kotlin.math.min

/**
 * Run on demand; a non-null orientation overrides the activity's current configuration orientation
 * for this pass.
 */
class MirrorLayoutTask(
    private val activity: MirrorActivity,
    private val orientation: Int?,
) : Runnable {

    override fun run() {
        val orientation = orientation ?: activity.resources.configuration.orientation
        val viewModel = activity.viewModel

        val screenOrientation =
            when (activity.windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_0 -> {
                    ScreenOrientation.PORTRAIT
                }
                Surface.ROTATION_90 -> {
                    ScreenOrientation.LANDSCAPE_LEFT
                }
                Surface.ROTATION_180 -> {
                    ScreenOrientation.PORTRAIT_UPSIDE_DOWN
                }
                Surface.ROTATION_270 -> {
                    ScreenOrientation.LANDSCAPE_RIGHT
                }
                else -> ScreenOrientation.UNKNOWN
            }
        // Store this before any rotation below, because the branches read viewModel.timeScale to
        // choose the rotation of the live view and delay view.
        viewModel.timeScale = screenOrientation.rotate()

        val constraintSet = ConstraintSet()
        // All edits go into this copy and take effect only at applyTo, so the layout changes in a
        // single step.
        constraintSet.clone(activity.binding.base)
        val placeholderViewId = activity.binding.topFrameGuide.id
        val topMargin = activity.statusBarHeight
        constraintSet.getConstraint(placeholderViewId).layout.guideBegin = topMargin
        // Clearing the end offset and the percent leaves guideBegin as the only value that places
        // the guide, so it sits exactly one status bar height from the top.
        constraintSet.getConstraint(placeholderViewId).layout.guideEnd = -1
        constraintSet.getConstraint(placeholderViewId).layout.guidePercent = -1f

        // Longer and shorter side of the frame as currently laid out, before this set is applied;
        // for a 1080x1920 frame these are 1920 and 1080.
        val resizeViewRatioWidth = max(activity.binding.frame.width, activity.binding.frame.height)
        val resizeViewRatioHeight = min(activity.binding.frame.width, activity.binding.frame.height)

        if (orientation == ORIENTATION_LANDSCAPE) {
            constraintSet.setDimensionRatio(activity.binding.frame.id, "16:9")
        } else {
            constraintSet.setDimensionRatio(activity.binding.frame.id, "9:16")

        }

        val liveViewId = activity.binding.liveView.id
        val delayViewId = activity.binding.delayView.id
        val parentViewId = activity.binding.root.id

        // Scale 1 means no zoom, and it is kept unless busy. When busy, the factor makes the view
        // cover the base: base 1080x1920 over a view of 540x960 gives max(2, 2) = 2.
        var liveScale = 1f
        var delayScale = 1f
        if (viewModel.isBusy) {
            liveScale = max(
                (activity.binding.base.width.toFloat() / activity.binding.liveView.width),
                (activity.binding.base.height.toFloat() / activity.binding.liveView.height)
            )
            delayScale = max(
                (activity.binding.base.width.toFloat() / activity.binding.delayView.width),
                (activity.binding.base.height.toFloat() / activity.binding.delayView.height)
            )
        }

        // While seeking, the delay view fills the parent on all four edges, and its aspect ratio
        // comes from the encoder's video size.
        if (viewModel.userSeeking) {
            constraintSet.connect(
                delayViewId,
                ConstraintSet.START,
                parentViewId,
                ConstraintSet.START
            )
            constraintSet.connect(
                delayViewId,
                ConstraintSet.END,
                parentViewId,
                ConstraintSet.END
            )
            constraintSet.connect(
                delayViewId,
                ConstraintSet.TOP,
                parentViewId,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                delayViewId,
                ConstraintSet.BOTTOM,
                parentViewId,
                ConstraintSet.BOTTOM,
            )
            val size = viewModel.encoder?.let { Size(it.videoWidth, it.videoHeight) }

            // Reduce width:height by their greatest common divisor (Euclid's loop). For example,
            // 1920x1080 gives a gcd of 120 and the ratio "16:9". When both sides are 0 the gcd is
            // 0 and the result is null.
            val frameSizeRatio = size?.run {
                // greatest common divisor of width and height
                var a = width
                var b = height
                while (b != 0) {
                    val r = a % b
                    a = b
                    b = r
                }
                val gcd = a
                if (gcd != 0) {
                    val x = width / gcd
                    val y = height / gcd
                    "${x}:${y}"
                } else {
                    null
                }
            }
            // With no encoder or no ratio, the delay view keeps whatever ratio was cloned.
            if (frameSizeRatio != null) {
                constraintSet.setDimensionRatio(delayViewId, frameSizeRatio)
            }

            if (viewModel.isEncoding.value == true) {
                constraintSet.setVisibility(activity.binding.progress.id, View.VISIBLE)
            }

            // Earlier frames exist, so the live view is hidden and none of its rotation is set on
            // this path.
            if (viewModel.hasFramesBefore.value == true) {
                constraintSet.setVisibility(liveViewId, View.INVISIBLE)
            } else if (viewModel.isPlaying) {
                // Width and height are swapped here because the view is then rotated by
                // -timeScale, so a quarter turn brings it back to the frame's shape.
                constraintSet.constrainWidth(liveViewId, resizeViewRatioHeight)
                constraintSet.constrainHeight(liveViewId, resizeViewRatioWidth)
                constraintSet.setRotation(liveViewId, -viewModel.timeScale)

                // Once the view is turned sideways, its on-screen width is its height, so the base
                // sides are divided by the swapped view sides.
                if (viewModel.isBusy && orientation == ORIENTATION_LANDSCAPE) {
                    liveScale = max(
                        (activity.binding.base.width.toFloat() / activity.binding.liveView.height),
                        (activity.binding.base.height.toFloat() / activity.binding.liveView.width)
                    )
                }

                if (viewModel.isFlipped()) {
                    constraintSet.setRotationY(delayViewId, 180f)
                }
            } else {
                constraintSet.constrainWidth(liveViewId, resizeViewRatioWidth)
                constraintSet.constrainHeight(liveViewId, resizeViewRatioHeight)
                // The angle is getPlaybackSpeed() plus timeScale when the speed is above 180, and
                // minus timeScale otherwise. For example, a speed of 90 with timeScale 90 gives 0.
                val timeScale = if (viewModel.getPlaybackSpeed() > 180)
                    viewModel.getPlaybackSpeed() + viewModel.timeScale else viewModel.getPlaybackSpeed() - viewModel.timeScale
                constraintSet.setRotation(liveViewId, timeScale)

                // A remainder other than 0 means the view ends up sideways (90 gives 90 % 180 =
                // 90), so the swapped sides give the covering scale.
                if (viewModel.isBusy && timeScale % 180 != 0f) {
                    liveScale = max(
                        (activity.binding.base.width.toFloat() / activity.binding.liveView.height),
                        (activity.binding.base.height.toFloat() / activity.binding.liveView.width)
                    )
                }
                // A lastOrientation of 0 mirrors the live view horizontally.
                if (viewModel.lastOrientation == 0) {
                    constraintSet.setRotationY(liveViewId, 180f)
                }
                if (viewModel.isFlipped()) {
                    constraintSet.setRotationY(delayViewId, 180f)
                }
            }
        } else {
            // When not seeking, the live view and delay view overlap the same frame and are
            // rotated independently, using the same swap and scale rules as above.
            constraintSet.constrainWidth(liveViewId, resizeViewRatioHeight)
            constraintSet.constrainHeight(liveViewId, resizeViewRatioWidth)
            constraintSet.setRotation(liveViewId, -viewModel.timeScale)

            if (viewModel.isBusy && orientation == ORIENTATION_LANDSCAPE) {
                liveScale = max(
                    (activity.binding.base.width.toFloat() / activity.binding.liveView.height),
                    (activity.binding.base.height.toFloat() / activity.binding.liveView.width)
                )
            }
            if (viewModel.isFlipped()) {
                constraintSet.setRotationY(liveViewId, 180f)
            }

            constraintSet.constrainWidth(delayViewId, resizeViewRatioWidth)
            constraintSet.constrainHeight(delayViewId, resizeViewRatioHeight)
            val timeScale = if (viewModel.getPlaybackSpeed() > 180)
                viewModel.getPlaybackSpeed() + viewModel.timeScale else viewModel.getPlaybackSpeed() - viewModel.timeScale
            constraintSet.setRotation(delayViewId, timeScale)

            if (viewModel.isBusy && timeScale % 180 != 0f) {
                delayScale = max(
                    (activity.binding.base.width.toFloat() / activity.binding.delayView.height),
                    (activity.binding.base.height.toFloat() / activity.binding.delayView.width)
                )
            }

            // The delay view is mirrored when lastOrientation is 0 and not flipped, or when it is
            // 1 and flipped. Any other lastOrientation value leaves it unmirrored.
            if (viewModel.lastOrientation == 0) {
                if (!viewModel.isFlipped()) {
                    constraintSet.setRotationY(delayViewId, 180f)
                }
            } else if (viewModel.lastOrientation == 1) {
                if (viewModel.isFlipped()) {
                    constraintSet.setRotationY(delayViewId, 180f)
                }
            }

            // These branches only hide views or show the buffer indicators. A view already hidden
            // in the cloned state stays hidden unless other code shows it.
            if (viewModel.hasFramesBefore.value == true) {
                constraintSet.setVisibility(delayViewId, View.INVISIBLE)
                constraintSet.setVisibility(liveViewId, View.INVISIBLE)
                if (viewModel.isPlaying) {
                    constraintSet.setVisibility(activity.binding.bufferInfoFrame.id, View.VISIBLE)
                    constraintSet.setVisibility(activity.binding.progress.id, View.VISIBLE)
                }

            } else {
                // isAtStart counts as true when its value is null. Each view is hidden only when
                // its isAvailable reports true.
                if ((viewModel.isAtStart.value != false) && viewModel.isPlaying) {
                    if (activity.binding.delayView.isAvailable) {
                        constraintSet.setVisibility(delayViewId, View.INVISIBLE)
                    }
                } else {
                    if (activity.binding.liveView.isAvailable) {
                        constraintSet.setVisibility(liveViewId, View.INVISIBLE)
                    }
                }
            }

        }
        // The same factor goes on both axes, so the aspect ratio is kept while zooming.
        constraintSet.getConstraint(liveViewId).transform.scaleX = liveScale
        constraintSet.getConstraint(liveViewId).transform.scaleY = liveScale
        constraintSet.getConstraint(delayViewId).transform.scaleX = delayScale
        constraintSet.getConstraint(delayViewId).transform.scaleY = delayScale

        // The permission error box is removed from the layout in the initial state and shown in
        // every other state.
        constraintSet.setVisibility(
            activity.binding.permissionErrorBox.id,
            if (viewModel.isInitialState) View.GONE else View.VISIBLE
        )

        // immersive full-screen system UI flags
        if (activity.window.decorView.systemUiVisibility == 5382) {
            // Each bar slides out by its own width, the left one to negative x and the right one
            // to positive x. Any systemUiVisibility value other than this exact one skips the
            // whole block.
            constraintSet.getConstraint(activity.binding.leftControlBar.root.id).transform.translationX =
                -activity.binding.leftControlBar.root.width.toFloat()
            constraintSet.getConstraint(activity.binding.rightControlBar.root.id).transform.translationX =
                activity.binding.rightControlBar.root.width.toFloat()

            // Moving the top items up by the status bar height undoes the guide offset set at the
            // start.
            constraintSet.setTranslationY(
                activity.binding.topFrame.id,
                -activity.statusBarHeight.toFloat()
            )
            constraintSet.setTranslationY(
                activity.binding.bufferTime.id,
                -activity.statusBarHeight.toFloat()
            )
            constraintSet.setTranslationY(
                activity.binding.delayTime.id,
                -activity.statusBarHeight.toFloat()
            )
            constraintSet.setTranslationY(
                activity.binding.seekBar.id,
                -activity.statusBarHeight.toFloat()
            )
            constraintSet.setTranslationY(
                activity.binding.speedLabel.id,
                -activity.statusBarHeight.toFloat()
            )
            // Any seek operation centres these items vertically, and otherwise they are pinned to
            // the top.
            if (activity.operation != SeekMode.NONE) {
                constraintSet.setVerticalBias(activity.binding.topFrame.id, 0.5f)
                constraintSet.setVerticalBias(activity.binding.bufferTime.id, 0.5f)
                constraintSet.setVerticalBias(activity.binding.delayTime.id, 0.5f)
                constraintSet.setVerticalBias(activity.binding.seekBar.id, 0.5f)
                constraintSet.setVerticalBias(activity.binding.speedLabel.id, 0.5f)
            } else {
                constraintSet.setVerticalBias(activity.binding.topFrame.id, 0f)
                constraintSet.setVerticalBias(activity.binding.bufferTime.id, 0f)
                constraintSet.setVerticalBias(activity.binding.delayTime.id, 0f)
                constraintSet.setVerticalBias(activity.binding.seekBar.id, 0f)
                constraintSet.setVerticalBias(activity.binding.speedLabel.id, 0f)
            }
        }

        // The result of showInstruction is used directly as the visibility value.
        constraintSet.setVisibility(
            activity.binding.instruction.id,
            activity.binding.instruction.showInstruction(Section.Mirror)
        )
        constraintSet.applyTo(activity.binding.base)

        // This runs after applyTo, so it sees the new layout.
        activity.setScrubSetting()
    }

}
