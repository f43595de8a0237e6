/*
 * Holds a translation, a rotation and a scale. Gson writes them under the short keys a to d, and
 * Android passes them between components as a Parcelable. toMatrixString builds a six-entry matrix
 * string from rotation and scale only, and its last two entries are always zero, so translation
 * never appears in it.
 */
package app.editor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.math.cos
import kotlin.math.sin

data class Transform(
  @field:SerializedName("a") var translationX: Float = 0.0f,
  @field:SerializedName("b") var translationY: Float = 0.0f,
  @field:SerializedName("c") var rotation: Float = 0.0f,
  @field:SerializedName("d") var scale: Float = 1.0f
) : Parcelable {
  // Matrix string of the form (a, b, c, d, tx, ty) built from rotation and scale.
  fun toMatrixString(): String {
    val angle = Math.PI * rotation / 360.0F
    return "(${scale * cos(angle)}, ${-sin(angle)}, ${sin(angle)}, ${scale * cos(angle)}, 0, 0)"
  }

  /**
   * Writes exactly four floats in field order, and createFromParcel must read them back in the
   * same order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeFloat(this.translationX)
    parcel.writeFloat(this.translationY)
    parcel.writeFloat(this.rotation)
    parcel.writeFloat(this.scale)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Transform> = object : Parcelable.Creator<Transform> {
      // The reads follow the order of writeToParcel, so reordering either side would silently swap
      // values between fields.
      override fun createFromParcel(parcel: Parcel): Transform =
        Transform(
          translationX = parcel.readFloat(),
          translationY = parcel.readFloat(),
          rotation = parcel.readFloat(),
          scale = parcel.readFloat()
        )

      override fun newArray(size: Int): Array<Transform?> {
        return arrayOfNulls(size)
      }
    }
  }
}
