/*
 * Swallows clicks so they never reach the views underneath.
 */
package app.ui.dialog.status

import android.view.View

object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View) {
    // NO-OP
  }
}
