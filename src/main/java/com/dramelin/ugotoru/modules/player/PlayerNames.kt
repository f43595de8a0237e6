package com.dramelin.ugotoru.modules.player

import androidx.fragment.app.FragmentManager
import app.ui.dialog2.BlurDialogFragment

// The player screen shows its ad dialog under this name

fun BlurDialogFragment.showIn(fm: FragmentManager, contentRoot: Int) = show2(fm, contentRoot)
