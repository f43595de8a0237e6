/*
 * Click handler for the background and the close icon; indexes 0 and 1 both fade the dialog out.
 */
package app.ui.dialog.status

import android.view.View

class ButtonClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
  override fun onClick(v: View) {
    when (index) {
      0, 1 -> (owner as StatusDialogFragment).dismissWithFade()
      else -> throw NullPointerException()
    }
  }
}
