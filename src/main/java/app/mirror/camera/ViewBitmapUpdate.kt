/*
 * Runnable that shows one bitmap in the frame image; it must run on the UI thread.
 */
package app.mirror.camera

import android.graphics.Bitmap

class ViewBitmapUpdate(val callback: BitmapUiCallback, val bitmap: Bitmap) : Runnable {
    override fun run() {
        callback.owner.activity.binding.frameImage.setImageBitmap(bitmap)
    }
}
