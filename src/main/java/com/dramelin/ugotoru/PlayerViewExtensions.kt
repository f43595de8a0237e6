package com.dramelin.ugotoru

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.changeAlpha
import app.d2p
import app.moveAlpha as appMoveAlpha
import app.moveX as appMoveX
import app.moveY as appMoveY
import app.statusBarHeight as appStatusBarHeight

// The player screen's names for the view helpers of app/AppUtilsKt

fun Context.dpToPx(dp: Int): Int = d2p(dp)

fun Context.statusBarHeight(): Int = appStatusBarHeight

fun FrameLayout.moveAlpha(alpha: Float) = appMoveAlpha(alpha)

fun LinearLayout.moveAlpha(alpha: Float) = changeAlpha(alpha)

fun View.moveX(x: Float, alpha: Float) = appMoveX(x, alpha)

fun ConstraintLayout.moveY(y: Float, alpha: Float) = appMoveY(y, alpha)

fun View.moveY(y: Float, alpha: Float) = appMoveY(y, alpha)
