/*
 * A runnable that layout posts after its transition ends. It re-runs switchControlBar with the
 * settled sizes, then recomputes the activity's scrub scales and minimum delta from the timeline
 * duration, root width and session scrub speed, and stores the scrub bounds.
 */
package app.playback

import app.d2p as dpToPixelsDouble
import app.getStatusBarHeight
import app.editor.model.Rect
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.modules.player.PlayerActivity
import kotlin.math.min
import app.video.enums.Speed

internal class ScrubBoundsRunnable(private val activity: PlayerActivity) : Runnable {
    override fun run() {
        activity.switchControlBar(activity.viewModel.modeLive.value)

        // Half the duration in seconds, per pixel of width; for example, 60 s over 1200 px gives
        // 0.025.
        var minDelta = activity.viewModel.timeline.durationUs() * 0.5 / 1000000 / (activity.binding.root.width)
        activity.frameTimePerPixel = 1.0 / (activity.viewModel.timeline.videoPlayer?.frameRate ?: 30) / activity.dpToPixelsDouble(16.0)
        activity.secondsPerPixel = activity.viewModel.timeline.durationUs() / 1e6 / (activity.binding.root.width).toDouble()
        val scrubSpeedMaxDpi = when (App.sessionStore.state.scrubSpeedType) {
            Speed.Slow -> 4.0 / activity.dpToPixelsDouble(320.0)
            Speed.Medium -> 8.0 / activity.dpToPixelsDouble(320.0)
            // Fast never caps minDelta; Slow and Medium cap it at 4 or 8 divided by
            // dpToPixelsDouble(320.0).
            Speed.Fast -> Double.MAX_VALUE
        }
        minDelta = min(scrubSpeedMaxDpi, minDelta)
        activity.scrubMinDelta = minDelta

        val top = activity.getStatusBarHeight() + activity.binding.topControlBar.root.bottom
        // The scrub bounds start below the status bar and top control bar and end at the bottom
        // guideline.
        activity.setScrubBounds(Rect(0, top, activity.binding.root.width, activity.binding.bottomLine.top - top))
    }
}
