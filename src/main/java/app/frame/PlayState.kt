/*
 * Holds the playback and comparison settings for a session. It can be serialized two ways: by Gson
 * with single-letter keys, or as an Android Parcelable. The Parcel carries no field names, so
 * writeToParcel and createFromParcel must use the same order and types. A new field has to go in
 * at the same position in both, or every later value is read from the wrong bytes.
 */
package app.frame

import android.os.Parcel
import android.os.Parcelable
import app.editor.model.Transform
import app.video.enums.PictureMode
import com.google.gson.annotations.SerializedName

data class PlayState(
    @SerializedName("a")
    var currentTime: Long = 0L,

    @SerializedName("b")
    var speed: Float = 1f,

    @SerializedName("c")
    var startTime: Long = -1L,

    @SerializedName("d")
    var endTime: Long = -1L,

    @SerializedName("e")
    var isRepeat: Boolean = false,

    @SerializedName("f")
    var isFlipSource: Boolean = false,

    @SerializedName("g")
    var isFlipCompare: Boolean = false,

    @SerializedName("h")
    var isViewGrid: Boolean = false,

    @SerializedName("i")
    var transform: Transform = Transform(),

    @SerializedName("j")
    var layoutType: PictureMode? = PictureMode.Align,

    @SerializedName("k")
    var compareOffset: Long = 0L,

    @SerializedName("l")
    var offsetBegin: Float = 0f,

    @SerializedName("m")
    var offsetTranslate: Float = 0f
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(currentTime)
        parcel.writeFloat(speed)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        // Each Boolean is written as one byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isRepeat) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isFlipSource) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isFlipCompare) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isViewGrid) 1.toByte() else 0.toByte())
        parcel.writeParcelable(transform, flags)
        // A null layoutType is written as Align, so a parcel round trip turns null into Align.
        parcel.writeString((layoutType ?: PictureMode.Align).name)
        parcel.writeLong(compareOffset)
        parcel.writeFloat(offsetBegin)
        parcel.writeFloat(offsetTranslate)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes it a static CREATOR field, which is how Parcelable finds
     * the factory.
     */
    companion object CREATOR : Parcelable.Creator<PlayState> {
        override fun createFromParcel(parcel: Parcel): PlayState {
            // Reads in the same order as writeToParcel. A missing transform becomes a new
            // Transform, and PictureMode.valueOf throws IllegalArgumentException on a name that
            // matches no constant.
            return PlayState(
                currentTime = parcel.readLong(),
                speed = parcel.readFloat(),
                startTime = parcel.readLong(),
                endTime = parcel.readLong(),
                isRepeat = parcel.readByte() != 0.toByte(),
                isFlipSource = parcel.readByte() != 0.toByte(),
                isFlipCompare = parcel.readByte() != 0.toByte(),
                isViewGrid = parcel.readByte() != 0.toByte(),
                transform = parcel.readParcelable(Transform::class.java.classLoader) ?: Transform(),
                layoutType = PictureMode.valueOf(parcel.readString() ?: PictureMode.Align.name),
                compareOffset = parcel.readLong(),
                offsetBegin = parcel.readFloat(),
                offsetTranslate = parcel.readFloat()
            )
        }

        /**
         * Used by the framework to build typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<PlayState?> {
            return arrayOfNulls(size)
        }
    }
}
