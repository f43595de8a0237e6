/*
 * Binds videos to RecyclerView rows, as tiles or as a list, and sends taps back through an
 * ItemListener. Callers push data through the items and selectedIds setters, which compare old and
 * new values and choose between a full refresh and per-row refreshes. At each bind, editing
 * decides whether a row toggles selection or opens and long-presses its video. Each bind also
 * reads the global session store's downloading ids for the progress bar and checks the video's
 * cache file for the cloud icon.
 */
package app.videolist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.d2p
import app.format.TimeFormat
import app.frame.Tag
import app.frame.Video
import app.getGlideRequestManager
import app.video.enums.ViewMode
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R

/**
 * tag is the list's current tag, used in edit mode to mark videos that already carry it; listener
 * is mutable and read only when an event fires, so a null listener makes taps do nothing.
 */
class VideoListAdapter(val tag: Tag, var listener: ItemListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ItemListener {
        fun onItemClick(item: Video, position: Int)
        fun onItemLongClick(item: Video, position: Int): Boolean
        fun onItemSelectChange(item: Video, isSelected: Boolean)
    }

    /**
     * Read only while binding, so a change shows on a row only once that row is rebound.
     */
    var editing = false
    var selectedId: String? = null
    /**
     * Example: old {a, b} and new {b, c} rebind the rows of a, b and c, including b, which did not
     * change; field is assigned before notifying, so those rebinds see the new set.
     */
    var selectedIds = setOf<String>()
        set(value) {
            // refresh every item whose id was selected before or is selected now
            val changedIds = mutableSetOf<String>()
            changedIds.addAll(field)
            changedIds.addAll(value)
            field = value
            items.forEachIndexed { index, video ->
                if (changedIds.contains(video.id))
                    notifyItemChanged(index)
            }
        }
    /**
     * Read by getItemViewType: TILE gives the tile layout and every other mode gives the list
     * layout.
     */
    var displayType: ViewMode = ViewMode.TILE

    /**
     * Setting this picks the smallest refresh it can justify: a size change, or any old video
     * found at another index or not found at all, gives notifyDataSetChanged; otherwise only rows
     * whose title, thumbnailTime or tags changed, or whose video is downloading, are rebound.
     */
    var items = listOf<Video>()
        /**
         * @param value items
         */
        set(value) {
            when {
                items.size != value.size -> {
                    field = value
                    notifyDataSetChanged()
                }
                else -> {
                    val notifyList = mutableListOf<Int>()

                    // Example: old [a, b, c] and new [a, c, b] give a full refresh, because at
                    // index 1 b is found at index 2 and the else branch below replaces the whole
                    // list.
                    items.forEachIndexed { index, video ->
                        value.indexOfFirst { it.id == video.id }
                                .let {
                                    when {
                                        it >= 0 && index == it -> {
                                            when {
                                                video.title != value[it].title
                                                        || video.thumbnailTime != value[it].thumbnailTime
                                                        || video.tags != value[it].tags -> notifyList.add(it)

                                                // Checked only when the three fields above match;
                                                // downloading rows are rebound on every assignment
                                                // so their progress bar follows the session store,
                                                // and each row is queued at most once.
                                                App.sessionStore.state.entityState.downloading.contains(video.id)
                                                -> notifyList.add(it)
                                            }
                                        }
                                        else -> {
                                            field = value
                                            notifyDataSetChanged()
                                            // Returns from the setter itself, not just from the
                                            // lambda, because forEachIndexed and let are inline;
                                            // no per-row notifications follow.
                                            return
                                        }
                                    }
                                }
                    }

                    // The new list is stored here only when at least one row is queued; if none
                    // is, items keeps the previous list.
                    if (notifyList.isNotEmpty()) {
                        field = value
                        notifyList.forEach {
                            notifyItemChanged(it)
                        }
                    }
                }
            }
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int = when (displayType) {
        ViewMode.TILE -> 0
        else -> 1
    }

    /**
     * @param holder view holder
     * @param position target position
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder creates only VideoViewHolder instances; any other
        // holder type would throw ClassCastException.
        holder as VideoViewHolder

        val item = items[position]

        // event listener
        when (editing) {
            // Holders are recycled, so each branch sets every listener, selection flag, icon and
            // margin that the other branch may have changed.
            true -> {
                // A video counts as selected when it already carries the list's tag; under
                // ALL_VIDEOS no row is shown as selected.
                val isSelected = item.tags.contains(tag.id) && tag != Tag.ALL_VIDEOS

                holder.itemView.setOnClickListener(SelectClickListener(this, item))
                holder.itemView.setOnLongClickListener(null)
                holder.itemView.isSelected = isSelected
                holder.selectIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
                holder.selectIconBackground.visibility = View.VISIBLE
                holder.setThumbnailMargin(isSelected)
            }
            else -> {
                // position is captured at bind time, and the listener reports that value until the
                // row is bound again.
                holder.itemView.setOnClickListener(ItemClickListener(this, item, position))
                holder.itemView.setOnLongClickListener(ItemLongClickListener(this, item, position))
                holder.itemView.isSelected = false
                holder.selectIcon.visibility = View.GONE
                holder.selectIconBackground.visibility = View.GONE
                holder.setThumbnailMargin(false)

                // Activated marks the row whose id equals selectedId.
                holder.itemView.isActivated = (item.id == selectedId)
            }
        }

        // Date
        holder.dateView.text = TimeFormat.formatMillis(item.date, holder.context)

        // Duration
        holder.durationView.text = TimeFormat.formatDuration(item.duration, true)

        // VideoTitle
        holder.titleView.text = item.title

        // Cloud icon
        val cacheFile = item.getVideoCacheFile(holder.context)
        // Shown only when the video has a cache file location that is not on disk yet; a null
        // location hides the icon.
        holder.cloudIcon.visibility = if (cacheFile != null && !cacheFile.exists()) View.VISIBLE else View.GONE

        // Progress
        holder.progressBar.visibility = if (App.sessionStore.state.entityState.downloading.indexOfFirst { it == item.id } >= 0) View.VISIBLE else View.GONE

        // Thumbnail
        getGlideRequestManager(holder.thumbnailView)
                .asDrawable()
                .load(item)
                .centerCrop()
                .placeholder(R.drawable.wartermark)
                .into(holder.thumbnailView)
    }

    /**
     * @param parent current RecyclerView
     * @param viewType item view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            VideoViewHolder(when (viewType) {
                // View type 0 (TILE) inflates the tile row and any other value inflates the list
                // row. Both layouts must contain every id that VideoViewHolder looks up, because
                // binding uses those views without null checks.
                0 -> LayoutInflater.from(parent.context).inflate(R.layout.item_video_tile, parent, false)
                else -> LayoutInflater.from(parent.context).inflate(R.layout.item_video_list, parent, false)
            })

    /**
     * Video item view holder
     *
     * @param view item view
     */
    internal inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** title view */
        val titleView = itemView.findViewById<TextView>(R.id.title)

        /** duration view */
        val durationView = itemView.findViewById<TextView>(R.id.duration)

        /** thumbnail view */
        val thumbnailView = itemView.findViewById<ImageView>(R.id.thumbnail)

        /** date view */
        val dateView = itemView.findViewById<TextView>(R.id.date)

        /** select icon view */
        val selectIcon = itemView.findViewById<ImageView>(R.id.select_icon)

        /** select icon background */
        val selectIconBackground = itemView.findViewById<ImageView>(R.id.select_icon_background)

        /** cloudIcon */
        val cloudIcon = itemView.findViewById<ImageView>(R.id.cloud)

        /** progressBar */
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progress)

        /** item view context */
        val context: Context
            get() = itemView.context

        // Insets the thumbnail by context.d2p(4) on all four sides when selected and sets the
        // margins to zero otherwise; both paths are needed because holders are reused.
        fun setThumbnailMargin(isSelected: Boolean) {
            when (isSelected) {
                true -> {
                    val margin = context.d2p(4)
                    (thumbnailView.layoutParams as ViewGroup.MarginLayoutParams).let {
                        it.topMargin = margin
                        it.leftMargin = margin
                        it.rightMargin = margin
                        it.bottomMargin = margin
                        // Reassigning the changed params makes the view request a new layout, so
                        // the new margins take effect.
                        thumbnailView.layoutParams = it
                    }
                }
                else -> {
                    (thumbnailView.layoutParams as ViewGroup.MarginLayoutParams).let {
                        it.topMargin = 0
                        it.leftMargin = 0
                        it.rightMargin = 0
                        it.bottomMargin = 0
                        thumbnailView.layoutParams = it
                    }
                }
            }
        }
    }
}
