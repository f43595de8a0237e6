/*
 * Applies an observed boolean in one of two ways, chosen by index. Index 0 adds or clears the
 * window's keep-screen-on flag. Index 1 fades the guide line in or out.
 */
package com.dramelin.ugotoru.modules.player

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

import app.changeAlpha as setAlphaAnimated

import androidx.lifecycle.Observer

class BooleanObserver<T>(
        private val index: Int,
        private val activity: PlayerActivity
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (index) {
            1 -> {
                // A null value counts as false here and hides the guide line. In case 0 the cast
                // to a non-null Boolean fails on null.
                val value = o as Boolean? == true
                activity.binding.guideLine.setAlphaAnimated(if (value) 1.0f else 0.0f)
            }
            0 -> if (o as Boolean) {
                activity.window.addFlags(FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
            }
            else -> throw NullPointerException()
        }
    }
}
