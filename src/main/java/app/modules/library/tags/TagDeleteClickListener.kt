/*
 * Asks the adapter's listener to confirm deletion of a copy of this row's tag, passing the row's
 * container.
 */
package app.modules.library.tags

import android.view.View
import app.frame.Tag

class TagDeleteClickListener(private val adapter: TagsAdapter, private val tag: Tag,
    private val holder: TagsAdapter.TagViewHolder) : View.OnClickListener {
  override fun onClick(view: View) {
    adapter.listener?.confirmDelete(tag.copy(), holder.container)
  }
}
