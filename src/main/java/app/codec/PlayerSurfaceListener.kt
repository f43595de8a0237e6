/*
 * Tells a PlayerView when its TextureView surface becomes available. Size changes and frame
 * updates are ignored.
 */
package app.codec

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.dramelin.ugotoru.common.core.PlayerView

class PlayerSurfaceListener(private val view: PlayerView) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        view.onSurfaceReady()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning false means the TextureView does not release the SurfaceTexture when it is
        // destroyed.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }
}
