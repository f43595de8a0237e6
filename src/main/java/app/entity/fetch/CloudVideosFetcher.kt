/*
 * Loads each referenced video document in list order and turns it into a Video, preferring text
 * localized for the locale's language. Missing documents are skipped, as are documents whose
 * loading or parsing throws, so the result can be shorter than refs.
 */
package app.entity.fetch

import app.frame.Video
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Locale
import kotlinx.coroutines.tasks.await

class CloudVideosFetcher(private val refs: List<DocumentReference>, private val locale: Locale) {

    suspend operator fun invoke(): List<Video> = mutableListOf<Video>().apply {
        for (ref in refs) {
            try {
                val doc: DocumentSnapshot = ref.get().await()
                if (!doc.exists()) continue

                val localization = doc.get("localization")
                // Null when there is no localization map or no entry for the language. An entry
                // that is not a map throws, which drops this video.
                val localeLocalization = (localization as? Map<*, *>)?.get(locale.language) as Map<*, *>?

                val name = localeLocalization?.get("name") as String? ?: doc.get("name", String::class.java)

                val date = doc.getDate("date")
                // A missing duration becomes 0.0. It is multiplied by 1000 below, so 12.5 gives
                // 12500.
                val duration = doc.getDouble("duration") ?: 0.0

                val videoPath = doc.get("path", String::class.java)

                val thumbnail = localeLocalization?.get("thumbnail") as String? ?: doc.get("thumbnail", String::class.java)

                val channel = doc.get("channel", String::class.java)
                val course = doc.get("course", String::class.java)

                // Both paths are built from channel, course and document id. A null field appears
                // in them as the text null, and a missing date becomes 0.
                add(
                    Video(
                        id = doc.id,
                        url = "channels/$channel/courses/$course/videos/${doc.id}/$videoPath",
                        title = name,
                        duration = (duration * 1_000).toLong(),
                        date = date?.time ?: 0L,
                        thumbnail = "channels/$channel/courses/$course/videos/${doc.id}/$thumbnail"
                    )
                )
            } catch (e: Exception) {
                // A failure drops only this video, and the loop moves on to the next reference.
                e.printStackTrace()
            }
        }
    }
}
