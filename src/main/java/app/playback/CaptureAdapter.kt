/*
 * Shows captured JPEG frames as thumbnails in a RecyclerView, each labelled with its time offset
 * from baseTime. Each file name, minus ".jpg", is parsed as a Long timestamp. A tap sends that
 * timestamp to onClick. A long press gives onLongClick the holder, the file and a callback that
 * sets baseTime and rebinds every row. Replace items through submitList, since it sorts the files
 * and triggers the redraw.
 */
package app.playback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dramelin.ugotoru.R
import app.format.TimeFormat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File

class CaptureAdapter(val thumbSize: Int, var onClick: (timeMs: Long) -> Unit, var onLongClick: (holder: ViewHolder, file: File, baseTimeUpdate: (Long) -> Unit) -> Boolean): RecyclerView.Adapter<CaptureAdapter.ViewHolder>() {
  /**
   * Offset that every time label is measured from; it starts at 0 and changes through the
   * long-press callback.
   */
  var baseTime = 0L
  var items = emptyList<File>()

  class ViewHolder(v: View): RecyclerView.ViewHolder(v) {
    val context = v.context
    val image = v.findViewById<ImageView>(R.id.image)
    val timeCode = v.findViewById<TextView>(R.id.time_code)
    val frame = v.findViewById<FrameLayout>(R.id.frame)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_list, parent, false))
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val file = items[position]
    // A name such as "1500.jpg" yields 1500; any name that is not digits plus ".jpg" makes toLong
    // throw.
    val time = file.name.replace(".jpg", "").toLong()
    holder.image.setOnClickListener(CaptureClickListener(this, time))
    holder.image.setOnLongClickListener(CaptureLongClickListener(this, holder, file))
    // With baseTime 1000 and a file named 4000.jpg, the label shows the duration 3000.
    holder.timeCode.text = TimeFormat.formatDuration(time - baseTime)
    // The thumbnail is cached on disk but skips the memory cache, and is resized to thumbSize
    // before it is centre-cropped.
    Glide.with(holder.context).load(file).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).override(thumbSize).centerCrop()).into(holder.image)
  }
  override fun getItemCount(): Int = items.size

  /** Shows the captures in time order. */
  fun submitList(list: List<File>?) {
    // A null list shows as empty; files are ordered by the number in their names, not as text.
    items = (list ?: emptyList()).sortedWith(FileNameComparator())
    notifyDataSetChanged()
  }
}
