/*
 * Posts each codec frame as a FrameQueueTask to the view model's background handler. If that
 * handler is null, the frame is dropped.
 */
package app.mirror.camera

import android.os.Handler
import android.view.Surface
import app.codec.FrameCodec
import app.frame.MirrorBuffer

class FrameSinkCallback(
    val frameSource: FrameCodec,
    val owner: MirrorViewModel,
    surface: Surface,
    val onFrame: (us: Long) -> Unit
) : (MirrorBuffer) -> Unit {
    override fun invoke(frame: MirrorBuffer) {
        val handler: Handler? = owner.backgroundHandler
        handler?.post(
            FrameQueueTask(this, frame)
        )
    }
}
