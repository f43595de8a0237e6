package app.mirror.camera

import com.dramelin.ugotoru.modules.mirror.MirrorActivity

/**
 * The mirror's frame callback: each frame queued in the buffer updates the buffer labels on the UI
 * thread, and each new second of buffer adds one capture to the strip over the scrub bar. The
 * three formats each take one value in seconds.
 */
class MirrorOwner(
    val activity: MirrorActivity,
    val untilFormat: String,
    val delayFormat: String,
    val bufferedFormat: String
) : (Long) -> Unit {
    private var lastSecond = -1L

    override fun invoke(us: Long) {
        activity.runOnUiThread(BufferTimeUpdater(this, us))
        val second = us / 1000000L
        if (second != lastSecond) {
            lastSecond = second
            activity.runOnUiThread { activity.captureFrame(this) }
        }
    }
}
