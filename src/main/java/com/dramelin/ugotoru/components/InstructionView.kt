/*
 * Shows a tip overlay for one Section until the user taps it away. showInstruction inflates that
 * section's layout into this view only when tips are on and the section is not yet verified. It
 * then places the top guideline and returns the resulting visibility. A tap runs dismiss, which
 * dispatches DoneInstruction and fades the view out.
 */
package com.dramelin.ugotoru.components

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import app.getStatusBarHeight
import app.d2p as dpToPixels
import app.video.action.DoneInstruction
import app.video.enums.Section

import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R

class InstructionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Set on every showInstruction call, even when the tip is not shown, so dismiss reports the
     * last requested section.
     */
    var instructionType: Section? = null

    fun isDisplayed() = visibility == View.VISIBLE

    fun showInstruction(type: Section): Int {
        type.apply {
            instructionType = type
            // Null state hides the tip. showTips must be exactly true, and a null
            // verifiedInstructions makes the contains check null rather than false.
            if (App.sessionStore.state.showTips == true &&
                App.sessionStore.state.verifiedInstructions?.contains(this) == false
            ) {
                visibility = View.VISIBLE
                // A tip dismissed before was faded out, so it is shown opaque again.
                alpha = 1f
                // Clears the layout of any earlier tip so repeated calls do not stack layouts.
                removeAllViews()
                // Layout variants alternate with the parity of the usage counter
                val pair = App.sessionStore.state.stateOfUse?.numOfLaunches?.rem(2) == 0
                LayoutInflater.from(context).inflate(
                    when (this) {
                        Section.Videos -> R.layout.instruction_videos
                        Section.Player -> if (pair) R.layout.instruction_player else R.layout.instruction_player2
                        // Compare uses the two player layouts in the reverse order to Player.
                        Section.Compare -> if (pair) R.layout.instruction_player2 else R.layout.instruction_player
                        Section.Mirror -> if (pair) R.layout.instruction_mirror else R.layout.instruction_mirror2
                    }, this@InstructionView
                )
                // Other orientation values leave the guideline where the layout puts it. In
                // landscape, the Videos tip starts at the top edge.
                when (context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> findViewById<Guideline>(R.id.top_line)?.setGuidelineBegin(
                        context.getStatusBarHeight()
                    )
                    Configuration.ORIENTATION_LANDSCAPE -> findViewById<Guideline>(R.id.top_line)?.setGuidelineBegin(
                        when (this) {
                            Section.Videos -> 0
                            else -> context.getStatusBarHeight()
                        }
                    )
                }
                if (this == Section.Mirror) {
                    if (pair) {
                        // Not null-safe: Mirror layouts must hold thumbnail_area, and pair
                        // layouts menu_inst_desc.
                        findViewById<TextView>(R.id.menu_inst_desc).setText(R.string.instructions_compare_menu_description)
                    }
                    val thumbArea = findViewById<FrameLayout>(R.id.thumbnail_area)
                    thumbArea.apply {
                        val layoutParams = thumbArea.layoutParams
                        // The thumbnail area is 80dp tall in landscape and 100dp otherwise.
                        // Assigning layoutParams back makes the new height take effect.
                        layoutParams.height = when (context.resources.configuration.orientation) {
                            Configuration.ORIENTATION_LANDSCAPE -> context.dpToPixels(80)
                            else -> context.dpToPixels(100)
                        }
                        thumbArea.layoutParams = layoutParams
                    }
                }
                setOnClickListener {
                    dismiss()
                }
                return View.VISIBLE
            } else {
                // This branch leaves the view's own visibility unchanged, and only the returned
                // value says GONE.
                return View.GONE
            }
        }
    }


    /**
     * Dispatches DoneInstruction whenever a section was requested, even if that tip was never
     * displayed. GONE is set only when the fade ends.
     */
    fun dismiss() {
        instructionType?.let {
            App.sessionStore.dispatch(DoneInstruction(it))
        }
        animate()
            .alpha(0f)
            .withEndAction {
                visibility = View.GONE
            }
    }
}
