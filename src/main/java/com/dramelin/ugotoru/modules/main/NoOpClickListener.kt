/*
 * Accepts clicks and does nothing, so a view using it swallows taps.
 */
package com.dramelin.ugotoru.modules.main

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(p0: View) {

    }
}
