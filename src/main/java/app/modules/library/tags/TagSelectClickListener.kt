/*
 * Sends a copy of the bound tag to the adapter's listener: rename while the adapter is in sort
 * mode, otherwise select.
 */
package app.modules.library.tags

import android.view.View
import app.frame.Tag

class TagSelectClickListener(private val adapter: TagsAdapter, private val tag: Tag) : View.OnClickListener {
  override fun onClick(view: View) {
    if (adapter.sortMode) {
      adapter.listener?.renameTag(tag.copy(), view)
    } else {
      adapter.listener?.selectTag(tag.copy(), view)
    }
  }
}
