/*
 * Turns a cursor row into a Video using the id, title and two longs from columns 0 to 3. A title,
 * tag set and thumbnail time stored under that id in the store's video preferences take
 * precedence.
 */
package app.settings.crypto

import android.database.Cursor
import app.frame.Video

class VideoCursorMapper(val store: SettingsStore): (Cursor)->Video {

    override fun invoke(cursor: Cursor): Video {
        val id = cursor.getString(0)
            return Video(id, null,
                store.videoPrefs.getString("VIDEO_LIST_TITLE_$id", null) ?: cursor.getString(1),
                cursor.getLong(2),
                cursor.getLong(3),
                store.videoPrefs.getStringSet("VIDEO_LIST_TAGS_$id", null) ?: emptySet(),
                null,
                store.videoPrefs.getLong("VIDEO_LIST_THUMBNAIL_TIME_US_$id", 0L)
            )
    }
}
