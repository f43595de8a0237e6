/*
 * Starts the mirror once the texture view's surface is ready. The frame buffer starts first, video
 * is set up only while the user is seeking, and the camera opens only while playing. Other surface
 * events do nothing.
 */
package app.mirror.camera

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.dramelin.ugotoru.modules.mirror.MirrorActivity

class MirrorSurfaceListener(
    val activity: MirrorActivity,
    val view: TextureView
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (view.isAvailable) {
            activity.startFrameBuffer()
            if (activity.viewModel.userSeeking) {
                activity.setupVideo(surface)
            }
            if (activity.viewModel.isPlaying) {
                activity.openCamera()
            }
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning true lets the view release the SurfaceTexture after this call.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
