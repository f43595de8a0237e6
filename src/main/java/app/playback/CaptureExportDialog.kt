/*
 * Shows the capture export dialog, where the user picks an export layout from a radio group,
 * toggles the time code overlay, and starts export, comparison or help. The chosen button id and
 * switch state live in two mutable fields. The nested click listener reads them when export is
 * pressed and hands them to the host through onExportChanged. While the dialog is started it
 * subscribes to the session store and updates the restriction label on each new state;
 * onViewCreated sets that label first from the store.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import app.state.PointPaymentAdState
import app.ui.dialog.BlurDialogFragment
import app.video.action.Captured
import app.video.action.SetDrawTimeCode
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import org.rekotlin.StoreSubscriber

class CaptureExportDialog : BlurDialogFragment(), StoreSubscriber<PointPaymentAdState> {

    /**
     * Holds the checked radio button id. It starts at 0, then takes whatever the group reports in
     * onViewCreated, which is -1 if no button is checked.
     */
    var selectedExportId = 0

    /**
     * Read once from the session store when the dialog object is constructed, not when its view is
     * created.
     */
    var timeCodeEnabled = App.sessionStore.state.drawTimeCode

    /**
     * Receives the selected export id and the time code flag when the export button is pressed.
     */
    var onExportChanged: (Int, Boolean) -> Unit = { _, _ -> }

    var onCompareRequested: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_capture_export, container, false)
    }

    /**
     * Hides the restriction label in pro mode and shows it otherwise. When no view exists, before
     * creation or after destruction, the update is skipped.
     */
    override fun newState(state: PointPaymentAdState) {
        view?.apply {
            val restriction = findViewById<TextView>(R.id.restriction)
            restriction.visibility = when(state.isInProMode) {
                true -> View.GONE
                false -> View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Subscribing here and unsubscribing in onStop limits store updates to the time the dialog
        // is started.
        App.sessionStore.subscribe(this) { subscription ->
            subscription.select(SettingsModeGetter)
        }
    }

    override fun onStop() {
        App.sessionStore.unsubscribe(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        blurImage = view.findViewById(R.id.blur)
        guideline = view.findViewById(R.id.top_guide)
        val window = view.findViewById<View>(R.id.window)
        window.setOnClickListener { } // To avoid passing on the click event
        val closeBtn: ImageView = view.findViewById(R.id.close_btn)
        closeBtn.setOnClickListener(ExportClickListener(0, this))

        val restriction = view.findViewById<TextView>(R.id.restriction)
        val state = App.sessionStore.state
        // Sets the label once from the current store state, before any subscription update arrives
        // in newState.
        restriction.visibility = when(state.isPointPaymentAdLocked()) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        val styleImg = view.findViewById<ImageView>(R.id.export_style_img)

        val group = view.findViewById<RadioGroup>(R.id.export_selector)
        // Seeded from the layout's preselected button, so pressing export without touching the
        // group still reports that choice.
        selectedExportId = group.checkedRadioButtonId
        group.setOnCheckedChangeListener { _, id ->
            selectedExportId = id
            // Ids other than the three export buttons still update selectedExportId but leave the
            // preview image unchanged.
            when(id) {
                R.id.export_bulk -> styleImg.setImageResource(R.drawable.bulk)
                R.id.export_horizontal -> styleImg.setImageResource(R.drawable.horizontal)
                R.id.export_vertical -> styleImg.setImageResource(R.drawable.vertical)
            }
        }

        val timeCodeSwitch = view.findViewById<Switch>(R.id.time_code_switch)
        // Set before the listener is attached, so restoring the switch does not dispatch
        // SetDrawTimeCode.
        timeCodeSwitch.isChecked = timeCodeEnabled
        timeCodeSwitch.setOnCheckedChangeListener { _, isChecked ->
            timeCodeEnabled = isChecked
            App.sessionStore.dispatch(SetDrawTimeCode(timeCodeEnabled))
        }

        val unlock: TextView = view.findViewById(R.id.unlock)
        unlock.setOnClickListener(ExportClickListener(1, this))

        val exportButton: Button = view.findViewById(R.id.export)
        exportButton.setOnClickListener(ExportClickListener(2, this))

        val helpButton: Button = view.findViewById(R.id.help)
        helpButton.setOnClickListener(ExportClickListener(3, this))
    }

    /**
     * Routes clicks by a fixed index: 0 dismisses, 1 calls onCompareRequested, 2 exports and 3
     * opens the capture help page. Any other index does nothing.
     */
    class ExportClickListener(private val index: Int,
                              private val dialog: CaptureExportDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> dialog.dismissWithFade()
                1 -> dialog.onCompareRequested()
                2 -> {
                    // The host callback runs before Captured is dispatched to the store.
                    dialog.onExportChanged(dialog.selectedExportId, dialog.timeCodeEnabled)
                    App.sessionStore.dispatch(Captured())
                }
                3 -> App.openWebView(dialog.requireContext(), dialog.getString(R.string.help_url_capture))
            }
        }
    }
}
