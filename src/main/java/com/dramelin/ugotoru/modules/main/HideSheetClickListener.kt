/*
 * Collapses the given bottom sheet to hidden on any click; MainActivity sets it on the backdrop
 * behind the sheet.
 */
package com.dramelin.ugotoru.modules.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class HideSheetClickListener(private val behavior: BottomSheetBehavior<*>) :
    View.OnClickListener {
    override fun onClick(view: View) {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
