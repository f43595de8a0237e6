/*
 * Forwards each bitmap to the UI thread, where UiBitmapUpdate displays it.
 */
package app.mirror.camera

import android.graphics.Bitmap

class BitmapUiCallback(val owner: MirrorOwner) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        owner.activity.runOnUiThread(UiBitmapUpdate(this, bitmap))
    }
}
