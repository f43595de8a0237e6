/*
 * Runnable that BitmapUiCallback posts to the UI thread to show one bitmap in the frame image.
 */
package app.mirror.camera

import android.graphics.Bitmap

class UiBitmapUpdate(
    val callback: BitmapUiCallback,
    val bitmap: Bitmap
) : Runnable {
    override fun run() {
        callback.owner.activity.binding.frameImage.setImageBitmap(bitmap)
    }
}
