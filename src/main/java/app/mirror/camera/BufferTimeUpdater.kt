/*
 * Refreshes the buffer and delay labels from one frame timestamp. It writes to views directly, so
 * it has to run on the UI thread.
 */
package app.mirror.camera

import app.format.TimeFormat
import kotlin.math.min

class BufferTimeUpdater(val owner: MirrorOwner, val timestampUs: Long) : Runnable {
    override fun run() {
        // The buffered time shown is capped at 120 seconds
        val min = min(timestampUs, 120000000L)
        owner.activity.binding.bufferTime.text =
            TimeFormat.formatDuration(min)
        // The three delay labels change only while hasFramesBefore is true. Values go from µs to
        // seconds, so a position of 5000000 and a timestamp of 2000000 show 3.0 until playback.
        if (owner.activity.viewModel.hasFramesBefore.value == true) {
            owner.activity.binding.untilPlayback.text = String.format(
                owner.untilFormat,
                (owner.activity.viewModel.positionUs - timestampUs) / 1000000f
            )
            owner.activity.binding.delayDelay.text = String.format(
                owner.delayFormat,
                owner.activity.viewModel.positionUs / 1000000f
            )
            owner.activity.binding.delayBuffered.text = String.format(
                owner.bufferedFormat,
                timestampUs / 1000000f
            )
        }
    }
}
