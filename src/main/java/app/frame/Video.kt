/*
 * Describes a video kept either in Firebase Storage, when url is set, or in the device MediaStore,
 * where id is the row id. Remote files are cached in a cacheDir folder named by id. downloadVideo
 * fills that cache and getUri points at it, while local videos resolve to a MediaStore content
 * URI.
 */
package app.frame

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.ktx.storage
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.tasks.await
import java.io.File
import java.util.Calendar

data class Video(
    /**Video ID*/
    @SerializedName("id") val id: String,
    /**Video 下載地址*/
    @SerializedName("p") val url: String? = null,
    /**Video 名稱*/
    @SerializedName("title") var title: String?,
    /**Video 時長*/
    @SerializedName("duration") val duration: Long,
    /**Video 日期*/
    @SerializedName("date") val date: Long,
    /**Tag*/
    @SerializedName("tags") var tags: Set<String> = setOf(),
    /**Thumbnail 下載地址*/
    @SerializedName("t") val thumbnail: String? = null,
    /**Video 進度*/
    @SerializedName("thumbnailTime") var thumbnailTime: Long = 0,
    /**Video 最後觀看的日期*/
    @SerializedName("l") var latestViewed: Long = -1,
    /**Video 觀看次數*/
    @SerializedName("m") var viewCount: Int = 0
) {

    val dayOfWeek: String
        get() {
            val cal = Calendar.getInstance()
            cal.timeInMillis = date
            // Calendar counts Sunday as 1, so subtracting one yields 0 for Sunday through 6 for
            // Saturday, in the default time zone.
            return (cal.get(Calendar.DAY_OF_WEEK) - 1).toString()
        }

    suspend fun fetchMetadata() =
            if (url != null) {
                // Suspends until Storage returns the object's metadata; returns null for local
                // videos.
                Firebase.storage.getReference(url)
                    .metadata.await()
            } else null

    fun getUri(context: Context): Uri {
        if (url != null) {
            return Uri.fromFile(getVideoCacheFile(context))
        } else {
            val baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            // id must parse as a Long here, or toLong throws.
            return ContentUris.withAppendedId(baseUri, id.toLong())
        }
    }

    fun downloadVideo(context: Context): StorageTask<FileDownloadTask.TaskSnapshot>? =
        if (url != null) {
            val file = getVideoCacheFile(context)
            // Returns null when the file already exists, so an existing cache file is reused
            // rather than downloaded again.
            if (file != null && !file.exists()) {
                Firebase.storage.getReference(url)
                    .getFile(file)
            } else {
                null
            }
        } else {
            null
        }

    fun getVideoCacheFile(context: Context): File? {
        return if (url == null || url.isEmpty()) {
            null
        } else {
            val folder = File(context.cacheDir, id)
            if (!folder.exists()) folder.mkdir()
            // The file name is the last path segment of url; for example, a url ending in
            // clips/a.mp4 gives cacheDir/<id>/a.mp4.
            return File(folder, Uri.parse(url).lastPathSegment ?: "")
        }
    }

    fun getThumbnailFile(context: Context): File {
        if (url == null || url.isEmpty()) {
            return File(
                context.getDir(
                    "thumbnail",
                    Context.MODE_PRIVATE
                ), "/VIDEO_LIST_THUMBNAIL_$id"
            )
        }
        val folder = File(context.cacheDir, id)
        if (!folder.exists()) folder.mkdir()
        // The thumbnail cache shares the video's id folder but takes its name from thumbnail.
        return File(folder, Uri.parse(thumbnail).lastPathSegment ?: "")
    }

    fun isThumbnailCached(context: Context) =
        if (thumbnail != null && thumbnail.isNotEmpty()) {
            getThumbnailFile(context).exists()
        } else {
            // Videos without a thumbnail url count as cached.
            true
        }
}
