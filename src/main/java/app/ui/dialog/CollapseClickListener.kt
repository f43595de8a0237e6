/*
 * Hides the bottom sheet it was given on every click, whatever view was clicked.
 */
package app.ui.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CollapseClickListener(private val behavior: BottomSheetBehavior<*>) : View.OnClickListener
{ override fun onClick(p0: View?) { behavior.state = BottomSheetBehavior.STATE_HIDDEN } }
