/*
 * Turns course document references into Course values, each carrying its non-draft videos ordered
 * by index. For each course it queries the videos subcollection and resolves the ref fields
 * through CloudVideosFetcher. It then reads the localized name and description. Courses are
 * skipped when they are missing, have no loadable videos or throw.
 */
package app.entity.fetch

import app.frame.Course
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class CourseVideosFetcher(private val refs: List<DocumentReference>, private val locale: Locale) {

    suspend operator fun invoke() = mutableListOf<Course>().apply {
        for (ref in refs) {
            try {
                val doc: DocumentSnapshot = ref.get().await()
                if (!doc.exists()) continue

                // Videos are read from this course's own subcollection, and entries without a ref
                // are dropped before fetching.
                val videos = ref.collection("videos")
                    .whereEqualTo("draft", false)
                    .orderBy("index", Query.Direction.ASCENDING)
                    .get()
                    .await()
                    .mapNotNull { videoDoc: QueryDocumentSnapshot -> videoDoc.get("ref", DocumentReference::class.java) }
                    .let { withContext(Dispatchers.IO) { CloudVideosFetcher(it, locale)() } }

                // A course whose videos are all absent or all fail is left out entirely.
                if (videos.isEmpty())
                    continue

                val localization = doc.get("localization")
                val localeLocalization = (localization as? Map<*, *>)?.get(locale.language) as Map<*, *>?

                val name = localeLocalization?.get("name") as String? ?: doc.get("name", String::class.java)
                        ?: ""

                // The description can stay null, unlike the name, which falls back to an empty
                // string.
                val description = localeLocalization?.get("description") as String?
                        ?: doc.get("description", String::class.java)

                val channel = doc.get("channel", String::class.java)
                val thumbnail = doc.get("thumbnail", String::class.java)

                // thumbnailUri has no videos segment, for example
                // channels/c1/courses/k1/cover.jpg.
                add(Course(
                        id = doc.id,
                        name = name,
                        description = description,
                        thumbnailUri = "channels/$channel/courses/${doc.id}/$thumbnail",
                        videos = videos
                ))
            } catch (e: Exception) {
                // A failure drops only this course.
                e.printStackTrace()
            }
        }
    }
}
