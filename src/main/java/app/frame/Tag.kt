/*
 * Pairs a stable id with an editable name, is read by Gson, and moves between Android components
 * as a Parcelable.
 */
package app.frame

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Tag【屬性】
 */
data class Tag(
    @SerializedName("id") val id: String,
    @SerializedName("name") var name: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()

        /**特殊的Tag，代表所有影片*/
        @JvmField
        val ALL_VIDEOS = Tag("all_videos", "all_videos")
    }

    @Suppress("unused")
    val idHash
        /**
         * Widens the String hash of id to Long, so equal ids give equal values.
         */
        inline get() = id.hashCode().toLong()

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Tag> {
        /**
         * Reads the fields in the order writeToParcel wrote them and turns a null into an empty
         * string.
         */
        override fun createFromParcel(source: Parcel) = Tag(
            source.readString() ?: "",
            source.readString() ?: ""
        )

        override fun newArray(size: Int) = arrayOfNulls<Tag>(size)
    }
}
