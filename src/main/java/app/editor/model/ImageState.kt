package app.editor.model

import android.graphics.Bitmap
import app.format.TimeFormat
import androidx.lifecycle.MutableLiveData as s_2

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
   * pivotX, animating and dirty get no value from init or from any setter in this class.
   */
  @JvmField
  val scale = s_2<Float>()
  @JvmField
  val rotation = s_2<Float>()
  @JvmField
  val positionText = s_2<String>()
  @JvmField
  val durationText = s_2<String>()
  @JvmField
  val speed = s_2<Float>()
  @JvmField
  val pivotX = s_2<Float>()
  @JvmField
  val mirrored = s_2<Boolean>()
  @JvmField
  val bitmap = s_2<Bitmap?>()
  @JvmField
  val overlay = s_2<Bitmap?>()
  @JvmField
  val animating = s_2<Boolean>()
  @JvmField
  val dirty = s_2<Boolean>()
  @JvmField
  val offsetX = s_2<Float>()
  @JvmField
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

  // The player's seek bar: progress, play range, which drag bar shows, and the loop switch.
  @JvmField
  val progress = s_2<Float>()
  @JvmField
  val startRatio = s_2<Float>()
  @JvmField
  val endRatio = s_2<Float>()
  @JvmField
  val seekVisible = s_2<Boolean>()
  @JvmField
  val rateVisible = s_2<Boolean>()
  @JvmField
  val repeat = s_2<Boolean>()

  /**
   * The duration label shows the time still to play, given in microseconds like every player time.
   */
  fun updateRemainingTime(remaining: Long) {
    durationText.j(TimeFormat.formatDuration(remaining))
  }

  fun updateSpeed(speed: Float) {
    this.speed.j(speed)
  }

  fun updateRepeat(repeat: Boolean) {
    this.repeat.j(repeat)
  }

  /**
   * Where the compare strip begins, as a fraction of its width: offsetX, the strip's guideline.
   */
  fun updateOffsetBegin(offset: Float) {
    offsetX.j(offset)
  }

  /**
   * How far the compared picture is shifted, in pixels: offsetY, its translation.
   */
  fun updateOffsetTranslate(offset: Float) {
    offsetY.j(offset)
  }

  // The labels and the speed dial of the player screen under the names its binding reads: the
  // position text, the labels lit while seeking, the dial lit while changing the rate, its value.
  @JvmField
  val bufferText = positionText
  @JvmField
  val cursorActive = seekVisible
  @JvmField
  val empty = rateVisible
  @JvmField
  val viewValue = speed
}
