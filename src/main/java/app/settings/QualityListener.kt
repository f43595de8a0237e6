/*
 * Maps segment positions 0, 1 and 2 to the precisions Rough, Standard and Coarse and dispatches
 * SetPlaySpeedStep to the session store; any other index does nothing.
 */
package app.settings

import app.settings.item.SegmentItem
import app.video.action.SetPlaySpeedStep
import app.video.enums.Precision
import com.dramelin.ugotoru.App

class QualityListener : SegmentItem.SegmentSelectionListener {

    override fun onSegmentSelected(which: Int) {

        when (which) {
            0 -> App.sessionStore.dispatch(SetPlaySpeedStep(Precision.Rough))
            1 -> App.sessionStore.dispatch(SetPlaySpeedStep(Precision.Standard))
            2 -> App.sessionStore.dispatch(SetPlaySpeedStep(Precision.Coarse))
        }
    }
}
