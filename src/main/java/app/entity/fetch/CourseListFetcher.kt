/*
 * Loads the signed-in user's course list and dispatches it as SetCourses on the main thread. It
 * reads the user's non-draft course entries ordered by index, then follows their ref fields. These
 * are passed to CourseVideosFetcher along with the locale taken from the loader's context.
 */
package app.entity.fetch

import app.locale
import app.video.action.SetCourses
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class CourseListFetcher(private val listener: UserStateHandler, private val user: FirebaseUser) {

    suspend fun run() {
        try {
            // mapNotNull drops any entry that has no ref, and the course order follows the index
            // order of this query.
            val coursesRefs = FirebaseFirestore.getInstance().collection("users/${user.uid}/courses")
                    .whereEqualTo("draft", false)
                    .orderBy("index", Query.Direction.ASCENDING)
                    .get()
                    .await()
                    .mapNotNull { doc: QueryDocumentSnapshot -> doc.get("ref", DocumentReference::class.java) }

            val locale = listener.initializer.context.locale

            // The per-course fetching runs on the IO dispatcher, and this function suspends until
            // every course has been tried.
            val courses = withContext(Dispatchers.IO) { CourseVideosFetcher(coursesRefs, locale)() }

            withContext(Dispatchers.Main) {
                listener.dispatch(SetCourses(courses))
            }
        } catch (e: Exception) {
            // Any failure is logged and recorded to Crashlytics, and no SetCourses is dispatched.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
