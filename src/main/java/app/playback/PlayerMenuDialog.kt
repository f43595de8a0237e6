/*
 * Shows the single-player menu over a blurred background, with entries for scaling, guideline,
 * capture and compare plus a help link. The host must set selectedMode, guidelineSelected and the
 * four click callbacks before the view is created. onViewCreated reads each of them only once to
 * set selection state and listeners.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.getStatusBarHeight
import app.playback.PlaybackViewModel.PlaybackMode as ControlBarState
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener
import com.dramelin.ugotoru.R

class PlayerMenuDialog : BlurDialogFragment() {

    var selectedMode: ControlBarState? = null

    var guidelineSelected = false

    /**
     * The callbacks default to no-op lambdas. Setting one to null gives its entry a null click
     * listener.
     */
    var onScalingClick: ((View) -> Unit)? = {}

    var onGuidelineClick: ((View) -> Unit)? = {}

    var onCaptureClick: ((View) -> Unit)? = {}

    var onCompareClick: ((View) -> Unit)? = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_single_player_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        blurImage = view.findViewById(R.id.blur)
        val guideline: Guideline = view.findViewById(R.id.top_guide)
        // Pushes the top guide down by the status bar height so the menu content starts below the
        // status bar.
        guideline.setGuidelineBegin(requireContext().getStatusBarHeight())

        val background: ConstraintLayout = view.findViewById(R.id.background)
        // Tapping the background outside the entries calls onDismissed before fading the dialog
        // out.
        background.setOnClickListener {
            onDismissed()
            dismissWithFade()
        }

        view.findViewById<TextView>(R.id.scaling).also {
            // An entry shows as selected only when the current mode matches it. The compare entry
            // never shows as selected.
            it.isSelected = selectedMode == ControlBarState.SCALING
            it.setOnClickListener(onScalingClick?.let { callback -> FunctionClickListener(callback) })
        }

        view.findViewById<TextView>(R.id.guideline).also {
            it.isSelected = guidelineSelected
            it.setOnClickListener(onGuidelineClick?.let { callback -> FunctionClickListener(callback) })
        }

        view.findViewById<TextView>(R.id.capture).also {
            it.isSelected = selectedMode == ControlBarState.CAPTURE
            it.setOnClickListener(onCaptureClick?.let { callback -> FunctionClickListener(callback) })
        }

        view.findViewById<TextView>(R.id.compare).also {
            it.setOnClickListener(onCompareClick?.let { callback -> FunctionClickListener(callback) })
        }

        val help: Button = view.findViewById(R.id.help)
        help.setOnClickListener(HelpLinkClickListener(this, R.string.help_url_single_player))
    }
}
