/*
 * Shows the tag list as a fixed first row for all videos, one row per tag, and a final row for
 * creating a tag. Binding reads tags, selectedTag and sortMode, and attaches click listeners that
 * route back through listener. Rows are recycled, so each branch resets the visibility of every
 * button.
 */
package app.modules.library.tags

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.frame.Tag
import com.dramelin.ugotoru.R

class TagsAdapter(var listener: TagActionListener? = null) : RecyclerView.Adapter<TagsAdapter.TagViewHolder>() {
  var tags = listOf<Tag>()
  /**
   * Compared by equality against each bound tag; a change is only seen on the next bind.
   */
  var selectedTag = Tag.ALL_VIDEOS
  /**
   * When true, tag rows show delete and sort buttons and a click renames instead of selecting.
   */
  var sortMode = false

  /**
   * The two extra rows are the all-videos row and the create row; 3 tags give 5 rows.
   */
  override fun getItemCount() = tags.size + 2

  override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
    when {
      position == 0 -> {
        holder.nameView.text = holder.context.getString(R.string.tags_none)
        holder.container.setOnClickListener(ItemClickListener(0, this))
        // Highlighted only while no particular tag is chosen.
        holder.container.isSelected = selectedTag == Tag.ALL_VIDEOS

        holder.deleteButton?.also {
          it.visibility = View.GONE
          it.setOnClickListener(NoOpClickListener.instance)
        }
        holder.addButton.visibility = View.GONE
        holder.sortButton?.also {
          it.visibility = View.GONE
        }
      }
      // Only the last row passes this test; with 3 tags that is position 4.
      position > tags.size -> {
        // 末尾の行はタグの新規作成.
        holder.addButton.visibility = View.VISIBLE
        holder.nameView.setText(R.string.tags_create_new)
        holder.container.setOnClickListener(ItemClickListener(1, this))
        // A recycled tag holder may still show its selection and sort-mode buttons, whose delete
        // listener points at that tag; this row has none of them.
        holder.container.isSelected = false
        holder.deleteButton?.visibility = View.GONE
        holder.sortButton?.visibility = View.GONE
      }
      else -> {
        // Shift by one to skip the first row, so position 1 binds tags[0].
        val tag = tags[position - 1]
        holder.nameView.text = tag.name
        holder.container.isSelected = selectedTag == tag
        holder.container.setOnClickListener(TagSelectClickListener(this, tag))

        holder.deleteButton?.also {
          it.visibility = if (sortMode) View.VISIBLE else View.GONE
          // The delete listener holds this holder so the confirmation can use the row's container.
          it.setOnClickListener(TagDeleteClickListener(this, tag, holder))
        }
        holder.addButton.visibility = View.GONE
        holder.sortButton?.also {
          it.visibility = if (sortMode) View.VISIBLE else View.GONE
        }
      }
    }
  }

  /**
   * Every row uses the same layout, so viewType is ignored.
   */
  override fun onCreateViewHolder(vg: ViewGroup, viewType: Int): TagViewHolder {
    val layout = R.layout.item_tag_spinner
    val view = LayoutInflater.from(vg.context).inflate(layout, vg, false)
    return TagViewHolder(view)
  }

  class TagViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val context: Context = itemView.context
    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val nameView: TextView = itemView.findViewById(R.id.name)
    val addButton: ImageView = itemView.findViewById(R.id.add_img)
    /**
     * May be null when the inflated layout lacks this view, so callers use safe calls.
     */
    val deleteButton: ImageView? = itemView.findViewById(R.id.delete)
    val sortButton: ImageView? = itemView.findViewById(R.id.sort_controller)
  }

  /**
   * Implemented by the fragment; the adapter only calls it and never knows what each action does.
   */
  interface TagActionListener {
    fun selectTag(tag: Tag, container: View)
    fun renameTag(tag: Tag, container: View)
    fun confirmDelete(tag: Tag, container: View)
    fun selectNone(container: View)
    fun createTag(container: View)
  }
}
