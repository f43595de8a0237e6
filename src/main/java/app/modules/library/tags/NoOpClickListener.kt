/*
 * Ignores every click; the adapter sets it on the first row's hidden delete button.
 */
package app.modules.library.tags

import android.view.View

class NoOpClickListener : View.OnClickListener {
  override fun onClick(view: View) {}

  companion object {
    val instance = NoOpClickListener()
  }
}
