package com.dramelin.ugotoru

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The device's MediaStore, which Robolectric lacks: a provider of the videos in the folder that the system
 * property `ugotoru.videos` names, one row each (id, title, date, size, path, MIME type), whose files it opens.
 */
class HostMediaStore : ContentProvider() {
    companion object {
        fun install() {
            Robolectric.buildContentProvider(HostMediaStore::class.java).create(MediaStore.AUTHORITY)
        }

        /** The device's videos are the files in [folder], and the app may read them. */
        fun install(folder: File) {
            // The folder is kept in a system property, and videos() reads it again on each call.
            System.setProperty("ugotoru.videos", folder.path)
            install()
            // Grants read permission so the app's storage permission check passes.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Sorted by path: dance.mp4, jump.mp4 and spin.mp4 get ids 1, 2 and 3. A missing property or
     * an unreadable folder gives an empty list.
     */
    private fun videos(): List<File> = System.getProperty("ugotoru.videos")?.let { File(it).listFiles()?.sorted() }.orEmpty()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        // With no projection asked for, rows carry only _ID and TITLE.
        val columns = projection ?: arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE)
        val cursor = MatrixCursor(columns)
        val id = uri.lastPathSegment?.toLongOrNull()
        videos().forEachIndexed { index, file ->
            if (id != null && id != index + 1L) return@forEachIndexed
            cursor.addRow(columns.map { column ->
                when (column) {
                    MediaStore.Video.Media._ID -> index + 1L
                    MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME -> file.nameWithoutExtension
                    MediaStore.Video.Media.DATE_TAKEN -> file.lastModified()
                    // DATE_TAKEN is in milliseconds but these two are in seconds:
                    // 1_600_000_000_000 ms gives 1_600_000_000.
                    MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED -> file.lastModified() / 1000
                    MediaStore.Video.Media.SIZE -> file.length()
                    MediaStore.Video.Media.DATA -> file.path
                    // Taken from the extension: dance.mp4 gives video/mp4.
                    MediaStore.Video.Media.MIME_TYPE -> "video/" + file.extension
                    MediaStore.Video.Media.DURATION -> 0L
                    else -> null
                }
            })
        }
        return cursor
    }

    /**
     * Id 1 opens the first file by sorted name; an id out of range or not a number gives null.
     * Files are opened read-only whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        uri.lastPathSegment?.toIntOrNull()?.let { videos().getOrNull(it - 1) }
            ?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }

    override fun getType(uri: Uri) = "video/*"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
