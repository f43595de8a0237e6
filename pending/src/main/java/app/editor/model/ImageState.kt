package app.editor.model

import android.graphics.Bitmap
import app.format.TimeFormat
import s.q.s_2

class ImageState(
  scale: Float = 1.0f,
  rotation: Float = 0.0f,
  position: Long = 0,
  duration: Long = 0,
  mirrored: Boolean = false,
  bitmap: Bitmap? = null,
  overlay: Bitmap? = null,
  offsetX: Float = 0f,
  offsetY: Float = 0f
) {
  /**
   * speed, pivotX, animating and dirty get no value from init or from any setter in this class.
   */
  val scale = s_2<Float>()
  val rotation = s_2<Float>()
  val positionText = s_2<String>()
  val durationText = s_2<String>()
  val speed = s_2<Float>()
  val pivotX = s_2<Float>()
  val mirrored = s_2<Boolean>()
  val bitmap = s_2<Bitmap?>()
  val overlay = s_2<Bitmap?>()
  val animating = s_2<Boolean>()
  val dirty = s_2<Boolean>()
  val offsetX = s_2<Float>()
  val offsetY = s_2<Float>()

  init {
    this.scale.j(scale)
    this.rotation.j(rotation)
    // Position and duration are kept only as formatted text; the Long values themselves are not
    // stored.
    this.positionText.j(TimeFormat.formatDuration(position))
    this.durationText.j(TimeFormat.formatDuration(duration))
    this.mirrored.j(mirrored)
    // The bitmap arguments are not used; both bitmaps always start empty.
    this.bitmap.j(null)
    this.overlay.j(null)
    this.offsetX.j(offsetX)
    this.offsetY.j(offsetY)
  }

  /**
   * Reformats on each call; no setter in this class updates positionText.
   */
  fun setDurationText(duration: Long) {
    durationText.j(TimeFormat.formatDuration(duration))
  }

  fun setOffsetX(offsetX: Float) {
    this.offsetX.j(offsetX)
  }

  fun setOffsetY(offsetY: Float) {
    this.offsetY.j(offsetY)
  }

  fun setScale(scale: Float) {
    this.scale.j(scale)
  }

  fun setMirrored(mirrored: Boolean) {
    this.mirrored.j(mirrored)
  }
}
