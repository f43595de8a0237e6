/*
 * Reads rows from the external video MediaStore, keeping only mime types that start with video/,
 * and turns each row into a Video with id, title, duration and date taken. Denied permission or a
 * null cursor gives an empty list.
 */
package app.entity.fetch

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import app.frame.Video
import app.map

internal class QueryVideosTask(private val context: Context) {
    private fun mapVideo(cursor: Cursor): Video {
        // Columns are read by position, so indices 0 to 3 must follow the projection order in
        // invoke.
        val id = cursor.getString(0)
        val title = cursor.getString(1)
        val duration = cursor.getLong(2)
        val timeTaken = cursor.getLong(3)
        return Video(
            id = id,
            title = title,
            duration = duration,
            date = timeTaken
        )
    }

    operator fun invoke(): List<Video> {
        val permissionState = ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_EXTERNAL_STORAGE)

        // Checked again here because this runs later, on a background dispatcher.
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            return emptyList()
        }

        val resolver = context.contentResolver
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.DATE_TAKEN
        )
        // Selects mime type beginning with 'video' only.
        val selection = java.lang.String.format("%s LIKE ?", MediaStore.Video.Media.MIME_TYPE)
        val param = arrayOf("video/%")
        // No sort order is given, so rows come in the provider's default order; use closes the
        // cursor after mapping.
        return resolver.query(uri, projection, selection, param, null)?.use {
            it.map(::mapVideo)
        } ?: emptyList()
    }
}
