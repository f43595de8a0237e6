/*
 * Ignores every click; set on the panel window so those taps never dismiss it.
 */
package app.modules.library.tags

import android.view.View

class PlaceholderClickListener : View.OnClickListener {
  override fun onClick(view: View) {}

  companion object {
    val instance = PlaceholderClickListener()
  }
}
