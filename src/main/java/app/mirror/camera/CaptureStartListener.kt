/*
 * Listens for capture starts on the repeating request and refreshes the activity's views when
 * frame number 1 starts.
 */
package app.mirror.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import app.updateViews
import com.dramelin.ugotoru.modules.mirror.MirrorActivity

class CaptureStartListener(val activity: MirrorActivity) :
    CameraCaptureSession.CaptureCallback() {
    override fun onCaptureStarted(
        session: CameraCaptureSession,
        request: CaptureRequest,
        timestamp: Long,
        frameNumber: Long
    ) {
        super.onCaptureStarted(session, request, timestamp, frameNumber)
        // The first frame of the session has started
        if (frameNumber == 1L) {
            // Every frame after the first is ignored, so this refresh happens once per session.
            activity.updateViews(null)
        }
    }
}
