package app.mirror.camera

import android.graphics.Bitmap

class ViewBitmapUpdate(val callback: BitmapOwner.Inner, val bitmap: Bitmap) : Runnable {
    /**
     * Sets a view's bitmap, so it must run on the UI thread.
     */
    override fun run() {
        callback.outer.activity.binding.frameImage.setImageBitmap(bitmap)
    }
}
