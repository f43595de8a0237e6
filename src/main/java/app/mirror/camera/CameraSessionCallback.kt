/*
 * Handles the result of configuring a capture session. On success it stores the session, starts
 * the repeating request and begins playback. On failure it closes the session and device, then
 * shows a dialog whose OK button finishes the activity.
 */
package app.mirror.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import androidx.appcompat.app.AlertDialog
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.mirror.MirrorActivity

class CameraSessionCallback(
    val activity: MirrorActivity,
    val request: CaptureRequest
) : CameraCaptureSession.StateCallback() {
    /**
     * The session and its device are both closed before the dialog appears.
     */
    override fun onConfigureFailed(session: CameraCaptureSession) {
        session.close()
        session.device.close()
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.camera_unavailable)
            setMessage(R.string.camera_unavailable_message)
            setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
            show()
        }
    }

    override fun onConfigured(session: CameraCaptureSession) {
        activity.viewModel.captureSession = session
        // The session is stored before this block, so it stays set even if setRepeatingRequest
        // throws. In that case the error is only printed and play() is skipped.
        try {
            session.setRepeatingRequest(
                request, CaptureStartListener(activity),
                activity.viewModel.backgroundHandler
            )
            activity.viewModel.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
