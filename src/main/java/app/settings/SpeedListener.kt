/*
 * Maps segment positions 0, 1 and 2 to Slow, Medium and Fast and dispatches SetScrubSpeedType to
 * the session store; any other index is ignored.
 */
package app.settings

import app.settings.item.SegmentItem
import app.video.action.SetScrubSpeedType
import app.video.enums.Speed
import com.dramelin.ugotoru.App

class SpeedListener : SegmentItem.SegmentSelectionListener {

    override fun onSegmentSelected(which: Int) {

        when (which) {
            0 -> App.sessionStore.dispatch(SetScrubSpeedType(Speed.Slow))
            1 -> App.sessionStore.dispatch(SetScrubSpeedType(Speed.Medium))
            2 -> App.sessionStore.dispatch(SetScrubSpeedType(Speed.Fast))
        }
    }
}
