/*
 * Feeds a JSON map of document paths to fields into the Firestore client through a system
 * property, runs CourseVideosFetcher on one course reference with the Japanese locale, and checks
 * the single course it returns. The data shows the fetcher following each course entry's ref to a
 * top-level video document, leaving out the entry marked draft, and ordering by the entry's index
 * rather than by listing order. Names and thumbnails come from the ja localization when a document
 * has one. Thumbnail and file names are joined under the course's or the video's path. The
 * property must be set before getInstance is called, and it is cleared after the test.
 */
package app.entity.fetch

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Locale

/** A course is read with its non-draft videos in index order, localized, with their Storage paths. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CourseVideosFetcherTest {
    /**
     * Created when the test class is built; JUnit 4 makes a new instance for each test method, so
     * each test writes its own file.
     */
    private val json = File.createTempFile("firestore", ".json")

    @After
    fun tearDown() {
        // Cleared so that tests run later in the same JVM do not pick up this file's path.
        System.clearProperty(FirebaseFirestore.DOCUMENTS_PROPERTY)
        json.delete()
    }

    @Test
    fun readsCourseAndVideos() {
        json.writeText("""
            {
              "channels/ch1/courses/c1": {"name": "Course", "localization": {"ja": {"name": "コース"}},
                                          "description": "About", "channel": "ch1", "thumbnail": "c.jpg"},
              "channels/ch1/courses/c1/videos/e1": {"ref": {"${'$'}ref": "videos/v2"}, "draft": false, "index": 2},
              "channels/ch1/courses/c1/videos/e2": {"ref": {"${'$'}ref": "videos/v1"}, "draft": false, "index": 1},
              "channels/ch1/courses/c1/videos/e3": {"ref": {"${'$'}ref": "videos/v3"}, "draft": true, "index": 0},
              "videos/v1": {"name": "One", "duration": 12.5, "path": "one.mp4", "thumbnail": "one.jpg",
                            "channel": "ch1", "course": "c1", "date": {"${'$'}date": 1000}},
              "videos/v2": {"name": "Two", "localization": {"ja": {"name": "二", "thumbnail": "ni.jpg"}},
                            "duration": 3.0, "path": "two.mp4", "thumbnail": "two.jpg", "channel": "ch1", "course": "c1"},
              "videos/v3": {"name": "Draft", "duration": 1.0, "path": "d.mp4", "channel": "ch1", "course": "c1"}
            }
        """.trimIndent())
        // Set only after the file holds the full map and before the client is asked for any
        // document.
        System.setProperty(FirebaseFirestore.DOCUMENTS_PROPERTY, json.path)

        val ref = FirebaseFirestore.getInstance().document("channels/ch1/courses/c1")
        // runBlocking waits for the suspending call, so the asserts see the finished result.
        val courses = runBlocking { CourseVideosFetcher(listOf(ref), Locale.JAPANESE)() }

        assertEquals(1, courses.size)
        val course = courses[0]
        assertEquals("コース", course.name)
        assertEquals("channels/ch1/courses/c1/c.jpg", course.thumbnailUri)
        // Entry e3 is a draft, so v3 is dropped. v1 comes first because its entry's index 1 is
        // below the index 2 of v2's entry, even though e1 is listed first.
        assertEquals(listOf("v1", "v2"), course.videos.map { it.id })
        val (one, two) = course.videos
        assertEquals("channels/ch1/courses/c1/videos/v1/one.mp4", one.url)
        // The document stores 12.5 and the fetcher returns 12500, so the value is multiplied by
        // 1000.
        assertEquals(12500L, one.duration)
        assertEquals(1000L, one.date)
        // v2 has a ja localization, so both its title and its thumbnail file come from there
        // instead of "Two" and "two.jpg".
        assertEquals("二", two.title)
        assertEquals("channels/ch1/courses/c1/videos/v2/ni.jpg", two.thumbnail)
    }
}
