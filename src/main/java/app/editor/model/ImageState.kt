package app.editor.model

import android.graphics.Bitmap
import app.format.TimeFormat
import androidx.lifecycle.MutableLiveData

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
  val scale = MutableLiveData<Float>()
  @JvmField
  val rotation = MutableLiveData<Float>()
  @JvmField
  val positionText = MutableLiveData<String>()
  @JvmField
  val durationText = MutableLiveData<String>()
  @JvmField
  val speed = MutableLiveData<Float>()
  @JvmField
  val pivotX = MutableLiveData<Float>()
  @JvmField
  val mirrored = MutableLiveData<Boolean>()
  @JvmField
  val bitmap = MutableLiveData<Bitmap?>()
  @JvmField
  val overlay = MutableLiveData<Bitmap?>()
  @JvmField
  val animating = MutableLiveData<Boolean>()
  @JvmField
  val dirty = MutableLiveData<Boolean>()
  @JvmField
  val offsetX = MutableLiveData<Float>()
  @JvmField
  val offsetY = MutableLiveData<Float>()

  init {
    this.scale.postValue(scale)
    this.rotation.postValue(rotation)
    // Position and duration are kept only as formatted text; the Long values themselves are not
    // stored.
    this.positionText.postValue(TimeFormat.formatDuration(position))
    this.durationText.postValue(TimeFormat.formatDuration(duration))
    this.mirrored.postValue(mirrored)
    // The bitmap arguments are not used; both bitmaps always start empty.
    this.bitmap.postValue(null)
    this.overlay.postValue(null)
    this.offsetX.postValue(offsetX)
    this.offsetY.postValue(offsetY)
  }

  /**
   * Reformats on each call; no setter in this class updates positionText.
   */
  fun setDurationText(duration: Long) {
    durationText.postValue(TimeFormat.formatDuration(duration))
  }

  fun setOffsetX(offsetX: Float) {
    this.offsetX.postValue(offsetX)
  }

  fun setOffsetY(offsetY: Float) {
    this.offsetY.postValue(offsetY)
  }

  fun setScale(scale: Float) {
    this.scale.postValue(scale)
  }

  fun setMirrored(mirrored: Boolean) {
    this.mirrored.postValue(mirrored)
  }

  // The player's seek bar: progress, play range, which drag bar shows, and the loop switch.
  @JvmField
  val progress = MutableLiveData<Float>()
  @JvmField
  val startRatio = MutableLiveData<Float>()
  @JvmField
  val endRatio = MutableLiveData<Float>()
  @JvmField
  val seekVisible = MutableLiveData<Boolean>()
  @JvmField
  val rateVisible = MutableLiveData<Boolean>()
  @JvmField
  val repeat = MutableLiveData<Boolean>()

  /**
   * The duration label shows the time still to play, given in microseconds like every player time.
   */
  fun updateRemainingTime(remaining: Long) {
    durationText.postValue(TimeFormat.formatDuration(remaining))
  }

  fun updateSpeed(speed: Float) {
    this.speed.postValue(speed)
  }

  fun updateRepeat(repeat: Boolean) {
    this.repeat.postValue(repeat)
  }

  /**
   * Where the compare strip begins, as a fraction of its width: offsetX, the strip's guideline.
   */
  fun updateOffsetBegin(offset: Float) {
    offsetX.postValue(offset)
  }

  /**
   * How far the compared picture is shifted, in pixels: offsetY, its translation.
   */
  fun updateOffsetTranslate(offset: Float) {
    offsetY.postValue(offset)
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
