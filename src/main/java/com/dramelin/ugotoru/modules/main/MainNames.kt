package com.dramelin.ugotoru.modules.main

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.databinding.ControlPanelBinding
import app.ui.dialog.DeepLinkViewModel
import app.ui.dialog.CheckToast
import app.video.enums.Section
import com.dramelin.ugotoru.components.InstructionView
import com.google.android.gms.ads.InterstitialAd

// The names the main screen calls its views and dialogs, and the ads by.

/** Sizes the tab bar: its height for the orientation. */
internal fun ConstraintSet.e(viewId: Int, height: Int) = constrainHeight(viewId, height)

internal val ControlPanelBinding.instructionView: InstructionView
    get() = instruction
internal fun InstructionView.show(section: Section) = showInstruction(section)
internal fun InstructionView.isShowing() = isDisplayed()
internal fun InstructionView.hide() = dismiss()

internal fun DeepLinkViewModel.handleDynamicLink(activity: Activity, uri: Uri) =
    convertToAppLink(activity, uri)

internal fun CheckToast.Companion.create(ctx: Context, title: String, message: String?) =
    CheckToast.makeCheckWithText(ctx, title, message)
internal val CheckToast.iconView: ImageView
    get() = imageCenter
internal val CheckToast.titleView: TextView
    get() = messageTop
internal val CheckToast.messageView: TextView
    get() = messageBottom

internal fun InterstitialAd.a(): Boolean = isLoaded
internal fun InterstitialAd.f() = show()
