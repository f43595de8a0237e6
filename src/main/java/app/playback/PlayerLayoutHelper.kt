/*
 * Extension functions on PlayerActivity that arrange the player screen for the current playback
 * mode, picture mode and orientation. showHideControlBar slides the top bar, side bars and time
 * labels in or out, and sets system UI flags and the background colour to match. switchControlBar
 * sizes the bottom guideline and the two bottom bar margins for the mode, then hides or shrinks
 * side buttons to fit the height that is left. layout rebuilds the source/compare constraints.
 * With transition true it first calls switchControlBar and starts a ChangeBounds transition; when
 * that transition ends it places the inset compare frame, starts thumbnail creation and posts
 * ScrubBoundsRunnable, so that work reads sizes only after layout settles.
 */
package app.playback

import android.content.res.Configuration
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.animateBackgroundColor
import app.d2p as dpToPixels
import app.getStatusBarHeight
import app.changeAlpha as setAlphaAnimated
import app.slideConstraintLayoutY
import app.slideLayoutX
import app.slideViewY
import app.playback.PlaybackViewModel.PlaybackMode as ControlBarState
import app.video.enums.PictureMode
import app.video.enums.Section
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.player.PlayerActivity
import kotlin.math.max
import kotlin.math.min

/**
 * A null argument counts as visible, because only an explicit false takes the hide branch.
 */
fun PlayerActivity.showHideControlBar(controlBarVisible: Boolean?) {
    val uiVisibility: Int
    val translationYFrom: Float
    val alpha: Float
    if (controlBarVisible != false) {
        translationYFrom = 0f
        alpha = 1f
        // Both branches keep navigation hidden in sticky immersive mode; the hide branch also adds
        // SYSTEM_UI_FLAG_FULLSCREEN, which also hides the status bar.
        uiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        slideLayoutX(binding.leftControlBar.leftControlBar, 0f, 1f)
        slideLayoutX(binding.rightControlBar.rightControlBar, 0f, 1f)
    } else {
        // The offset is the combined height of the top bar, speed label and status bar, negated so
        // the views move up and out of sight; for example, heights of 120, 40 and 60 px give -220.
        translationYFrom = -1f * (binding.topControlBar.topControlBar.height + binding.speedLabel.height + getStatusBarHeight())
        alpha = 0f
        uiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // Each side bar is offset by its own width, negative for the left bar and positive for the
        // right, so the two bars leave through opposite edges.
        slideLayoutX(binding.leftControlBar.leftControlBar, -1f * binding.leftControlBar.leftControlBar.width, 0f)
        slideLayoutX(binding.rightControlBar.rightControlBar, binding.rightControlBar.rightControlBar.width.toFloat(), 0f)
    }
    window.decorView.systemUiVisibility = uiVisibility
    slideConstraintLayoutY(binding.topControlBar.topControlBar, translationYFrom, alpha)
    slideViewY(binding.speedLabel, translationYFrom, alpha)
    slideViewY(binding.currentTime, translationYFrom, alpha)
    slideViewY(binding.duration, translationYFrom, alpha)
    animateBackgroundColor(binding.base, if (controlBarVisible != false) getColor(R.color.colorPlayerBackground) else getColor(android.R.color.black))
}

/**
 * The other functions in this file call this one again after layout changes, because every height
 * it reads comes from the last completed layout pass.
 */
fun PlayerActivity.switchControlBar(state: ControlBarState?) {
    val bottomLineEnd: Int
    var marginTopScaling = 0
    var marginTopCapture = 0

    // The transform target is cleared first, and only SCALING sets it again. In every other mode
    // sourceFrame is left without a target.
    setTransformTarget(null)

    when (state) {
        // In SCALING the capture bar's top margin becomes the scaling bar's height; CAPTURE does
        // the reverse. In any other mode, including null, both margins and the guideline end go
        // back to zero.
        ControlBarState.SCALING -> {
            bottomLineEnd = binding.controlBarScaling.root.height
            marginTopCapture = binding.controlBarScaling.root.height
            setTransformTarget(binding.sourceFrame)
        }
        ControlBarState.CAPTURE -> {
            bottomLineEnd = binding.controlBarCapture.root.height
            marginTopScaling = binding.controlBarCapture.root.height
        }
        else -> bottomLineEnd = 0
    }

    binding.bottomLine.setGuidelineEnd(bottomLineEnd)
    val scalingRoot = binding.controlBarScaling.root
    // Assigning layoutParams back is what makes the view request a new layout; changing topMargin
    // on the existing object alone would not.
    scalingRoot.layoutParams = (scalingRoot.layoutParams as ViewGroup.MarginLayoutParams).also { it.topMargin = marginTopScaling }
    val captureRoot = binding.controlBarCapture.root
    captureRoot.layoutParams = (captureRoot.layoutParams as ViewGroup.MarginLayoutParams).also { it.topMargin = marginTopCapture }

    val topControlBarBottom = binding.currentTime.bottom
    binding.bottomLine.setGuidelineEnd(bottomLineEnd)
    // This is the vertical space between the bottom of the time label and the bottom guideline.
    // For example, a root height of 1080, currentTime.bottom of 200 and bottomLineEnd of 160 give
    // 720.
    val controlBarsHeight = binding.root.height - (topControlBarBottom + bottomLineEnd)

    // Buttons are hidden and shrunk when the side bars have little vertical space
    binding.leftControlBar.apply {
        // Rewind and fast-forward need more than dpToPixels(240) of space; back and forward need
        // only more than dpToPixels(180). Space between the two thresholds keeps back and forward
        // but drops rewind and fast-forward.
        buttonRwd.root.visibility = if (controlBarsHeight > this@switchControlBar.dpToPixels(240)) View.VISIBLE else View.GONE
    }
    binding.rightControlBar.apply {
        buttonFfw.root.visibility = if (controlBarsHeight > this@switchControlBar.dpToPixels(240)) View.VISIBLE else View.GONE
    }
    binding.leftControlBar.apply {
        buttonBack.root.visibility =
            if (controlBarsHeight > this@switchControlBar.dpToPixels(180)) View.VISIBLE else View.GONE
    }
    binding.rightControlBar.apply {
        buttonForward.root.visibility =
            if (controlBarsHeight > this@switchControlBar.dpToPixels(180)) View.VISIBLE else View.GONE
    }
    // Above the dpToPixels(180) threshold each remaining button gets dpToPixels(60). Below it, the
    // space is split in half so the two buttons on each bar still fit; for example, 300 px of
    // space gives 150 px each.
    val barHeight = if (controlBarsHeight > dpToPixels(180)) dpToPixels(60) else controlBarsHeight / 2
    binding.leftControlBar.apply {
        buttonFlip.root.layoutParams = buttonFlip.root.layoutParams.also { it.height = barHeight }
        buttonClose.root.layoutParams = buttonClose.root.layoutParams.also { it.height = barHeight }
    }
    binding.rightControlBar.apply {
        buttonMenu.root.layoutParams = buttonMenu.root.layoutParams.also { it.height = barHeight }
        buttonPlayStop.root.layoutParams = buttonPlayStop.root.layoutParams.also { it.height = barHeight }
    }
}

/**
 * The constraint changes below are applied in the same call as beginDelayedTransition, so
 * ChangeBounds animates them. Without a transition they take effect at once, and none of the
 * follow-up work in the listener runs.
 */
fun PlayerActivity.layout(config: Configuration, transition: Boolean) {
    val constraintSet: ConstraintSet

    if (transition) {
        val changeBounds = ChangeBounds()
        changeBounds.addListener(object : Transition.TransitionListener {
            // This callback runs after the animated bounds have settled, so every width, height
            // and edge read here reflects the new layout.
            override fun onTransitionEnd(transition: Transition) {
                // The compare mode overlay is shown only in ADJUST mode.
                binding.compareModeFrame.visibility = if (viewModel.modeLive.value == ControlBarState.ADJUST) View.VISIBLE else View.GONE

                val thumb = binding.topControlBar.thumbnail
                // Thumbnail creation is started with the thumbnail view's final measured size.
                viewModel.startThumbnailCreationJob(thumb.width, thumb.height)

                if (viewModel.pictureModeLive.value == PictureMode.Inset) {
                    // Each delta is the gap between the source's near edge and the compare frame's
                    // far edge, clamped at 0. For example, source.left 600 and compareFrame.right
                    // 540 give deltaX 60, so the frame shifts right by 60 and its gravity becomes
                    // END. If source.left were 300, deltaX would be 0 and the gravity START.
                    val deltaX = max(binding.source.left - binding.compareFrame.right, 0)
                    val deltaY = max(binding.source.top - binding.compareFrame.bottom, 0)
                    binding.compareFrame.translationX = deltaX.toFloat()
                    binding.compareFrame.translationY = deltaY.toFloat()
                    val gravityHorizontal = if (deltaX > 0) Gravity.END else Gravity.START
                    val gravityVertical = if (deltaY > 0) Gravity.BOTTOM else Gravity.TOP
                    binding.compare.gravity = gravityHorizontal or gravityVertical
                }

                // The overlay frame copies compare's size and gravity, so it covers the same area
                // whether or not the inset branch ran.
                binding.compareModeFrame.layoutParams = FrameLayout.LayoutParams(binding.compare.width, binding.compare.height, binding.compare.gravity)
                // Posting the runnable recomputes the control bar and scrub bounds from the
                // settled sizes.
                runOnUiThread(ScrubBoundsRunnable(this@layout))
            }

            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            // Translations are reset at the start so ChangeBounds animates the untranslated
            // positions. The end callback then recomputes offsets from zero instead of adding to
            // old ones.
            override fun onTransitionStart(transition: Transition) {
                binding.compare.translationX = 0f
                binding.compare.translationY = 0f
                binding.compareFrame.translationX = 0f
                binding.compareFrame.translationY = 0f
            }
        })

        // This runs before beginDelayedTransition, so its guideline and margin changes belong to
        // the same layout update that the transition animates.
        switchControlBar(viewModel.modeLive.value)

        TransitionManager.beginDelayedTransition(binding.base, changeBounds)
    }

    // Without a video the constraints are left as they are, but the instruction section below is
    // still updated.
    if (App.sessionStore.state.hasVideo()) {
        when (viewModel.pictureModeLive.value) {
            PictureMode.Inset -> {
                constraintSet = ConstraintSet()
                constraintSet.clone(binding.rootLayout)
                val playerId = binding.sourceFrame.id
                val compareId = binding.compareFrame.id
                constraintSet.constrainWidth(playerId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(playerId, ConstraintSet.MATCH_CONSTRAINT)
                // The compare frame becomes a square whose side is half the shorter root side; for
                // example, a 1080x1920 root gives 540x540. It is pinned to the top-start corner
                // while the player fills the parent.
                val dim = min(binding.root.width, binding.root.height) / 2
                constraintSet.constrainWidth(compareId, dim)
                constraintSet.constrainHeight(compareId, dim)
                constraintSet.connect(playerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(playerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.connect(playerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(playerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(compareId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(compareId, ConstraintSet.BOTTOM, ConstraintSet.UNSET, ConstraintSet.BOTTOM)
                constraintSet.connect(compareId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(compareId, ConstraintSet.END, ConstraintSet.UNSET, ConstraintSet.END)
                binding.source.gravity = Gravity.CENTER
                // Alpha depends on how much the frames overlap: 0.8 for the inset corner square,
                // 0.5 when both frames fill the parent, and 1 when they sit side by side.
                binding.compare.setAlphaAnimated(0.8f)
                constraintSet.applyTo(binding.rootLayout)
            }
            // Both frames fill the parent and are centred, so compare is drawn directly over the
            // source.
            PictureMode.Overlay -> {
                constraintSet = ConstraintSet()
                constraintSet.clone(binding.rootLayout)
                val playerId = binding.sourceFrame.id
                val compareId = binding.compareFrame.id
                constraintSet.constrainWidth(playerId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(playerId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainWidth(compareId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(compareId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(compareId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(compareId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.connect(compareId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(compareId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(playerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(playerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.connect(playerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(playerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                binding.source.gravity = Gravity.CENTER
                binding.compare.gravity = Gravity.CENTER
                binding.compare.setAlphaAnimated(0.5f)
                constraintSet.applyTo(binding.rootLayout)
            }
            PictureMode.Align -> {
                constraintSet = ConstraintSet()
                constraintSet.clone(binding.rootLayout)
                val playerId = binding.sourceFrame.id
                val compareId = binding.compareFrame.id
                constraintSet.constrainWidth(playerId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(playerId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainWidth(compareId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(compareId, ConstraintSet.MATCH_CONSTRAINT)
                // In landscape the two frames are chained horizontally, compare at the start.
                // Their gravities point toward the shared edge, so the two images meet in the
                // middle.
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    constraintSet.connect(compareId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    constraintSet.connect(compareId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    constraintSet.connect(compareId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(compareId, ConstraintSet.END, playerId, ConstraintSet.START)
                    constraintSet.connect(playerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    constraintSet.connect(playerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    constraintSet.connect(playerId, ConstraintSet.START, compareId, ConstraintSet.END)
                    constraintSet.connect(playerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    binding.source.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    binding.compare.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                } else {
                    // In portrait the frames are stacked vertically, compare on top. Gravity again
                    // pulls each image toward the shared edge.
                    constraintSet.connect(compareId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    constraintSet.connect(compareId, ConstraintSet.BOTTOM, playerId, ConstraintSet.TOP)
                    constraintSet.connect(compareId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(compareId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintSet.connect(playerId, ConstraintSet.TOP, compareId, ConstraintSet.BOTTOM)
                    constraintSet.connect(playerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    constraintSet.connect(playerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(playerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    binding.source.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    binding.compare.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }
                binding.compare.setAlphaAnimated(1f)
                constraintSet.applyTo(binding.rootLayout)
            }
            else -> {
            }
        }
    }

    // The instruction section follows isCompare rather than the picture mode.
    if (viewModel.isCompare()) {
        binding.instruction.showInstruction(Section.Compare)
    } else {
        binding.instruction.showInstruction(Section.Player)
    }
}
