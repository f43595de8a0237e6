package com.dramelin.ugotoru.modules.player

import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.codec.PlaybackController
import app.databinding.LinearPanelBinding
import app.databinding.PlayerControlsBaseBinding
import app.databinding.PlayerLayoutBinding
import app.databinding.PlayerListBinding
import app.databinding.PlayerOverlayBaseBinding
import app.editor.model.Point
import app.editor.model.Size
import app.state.AppState
import app.ui.dialog2.BlurDialogFragment
import com.dramelin.ugotoru.components.InstructionView
import com.dramelin.ugotoru.components.ScrubFrameLayout

// The player screen hands its gesture handlers to the bar buttons in setter form

internal fun ScrubFrameLayout.setSingleTapConfirmed(action: () -> Unit) {
    singleTapConfirmed = action
}

internal fun ScrubFrameLayout.setTouchMove(action: (Point, Point, Point) -> Unit) {
    touchMove = action
}

internal fun ScrubFrameLayout.setTouchEnd(action: (Point, Point, Point) -> Unit) {
    touchEnd = action
}

internal fun ScrubFrameLayout.setLongPressUp(action: () -> Unit) {
    longPressUp = action
}

internal fun ScrubFrameLayout.setSwipeLeft(action: () -> Boolean) {
    swipeLeft = action
}

// The store, state, bindings and controller as the player screen's files name them

val AppState.videoUri: Uri? get() = secondaryVideo
val AppState.isPointPaymentAdLocked get() = isPointPaymentAdLocked()
fun AppState.isBackgroundPlay() = backgroundPlayback

fun BlurDialogFragment.showIn(fm: FragmentManager, contentRoot: Int) = show2(fm, contentRoot)
fun BlurDialogFragment.onDismissed(action: () -> Unit) {
    onDismissed = action
}

val Size.y get() = height

val PlayerLayoutBinding.guidelineView get() = guideLine

/** The overlay a back press closes first: the tips view over the player. */
val PlayerLayoutBinding.flipFrame get() = instruction
fun InstructionView.isOpened() = isDisplayed()
fun InstructionView.collapse() = dismiss()
val PlayerLayoutBinding.playerOverlay get() = topControlBar
val PlayerOverlayBaseBinding.sceneRoot get() = topControlBar
val PlayerListBinding.captureImages get() = captureList
val LinearPanelBinding.buttonBack2 get() = buttonClose
val PlayerControlsBaseBinding.buttonNext get() = buttonForward
val PlayerControlsBaseBinding.buttonPlay get() = buttonPlayStop

val PlaybackController.state get() = mode

