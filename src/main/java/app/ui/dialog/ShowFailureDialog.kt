/*
 * Posted to the UI thread when no download task could be created. It ends the item's downloading
 * state and then shows a failure dialog, whose OK button only closes it.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import app.frame.Video
import app.video.action.EndDownloading
import java.lang.ref.WeakReference

class ShowFailureDialog(
  private val item: Video,
  private val contextRef: WeakReference<Context>
) : Runnable {

  override fun run() {
    App.sessionStore.dispatch(EndDownloading(item.id))
    AlertDialog.Builder(contextRef.get())
      .setTitle(R.string.library_download_failed)
      .setMessage(R.string.library_download_try_later)
      .setPositiveButton(R.string.ok, null)
      .show()
  }
}
