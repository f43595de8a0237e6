/*
 * Runnable that, run on the UI thread, shows an offline notice through the weakly held context,
 * with an OK button that only closes it.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import com.dramelin.ugotoru.R
import java.lang.ref.WeakReference

class ShowOfflineDialog(private val contextRef: WeakReference<Context>) : Runnable {

  override fun run() {
    AlertDialog.Builder(contextRef.get())
      .setTitle(R.string.offline)
      .setMessage(R.string.offline_message)
      .setPositiveButton(R.string.ok, null)
      .show()
  }
}
