/*
 * Loads the official course list. A Firestore query picks non-draft public courses in ascending
 * index order, and each document's ref field is collected. CourseVideosFetcher resolves those refs
 * with the context locale on the IO dispatcher, and SetOfficials is then dispatched on the main
 * dispatcher. Any exception is printed and recorded to Crashlytics, and nothing is dispatched.
 */
package app.entity.fetch

import org.rekotlin.Action
import app.locale
import app.video.action.SetOfficials
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

internal class FetchOfficialsJob(private val owner: FetchOfficialsThunk, private val dispatch: (Action)
-> Unit) {
    suspend operator fun invoke() {
        try {
            val firestore = FirebaseFirestore.getInstance()
            val task = firestore.collection("channels/_official/courses")
                .whereEqualTo("draft", false)
                .whereEqualTo("type", "public")
                .orderBy("index", Query.Direction.ASCENDING)
                .get()

            val docs = task.await()
            // Documents whose ref field is missing or null are dropped instead of failing the
            // whole list.
            val refs = docs.mapNotNull { doc -> doc.get("ref", DocumentReference::class.java) }
            val locale = owner.context.locale
            val result = withContext(Dispatchers.IO) { CourseVideosFetcher(refs, locale).invoke() }
            withContext(Dispatchers.Main) {
                dispatch(SetOfficials(result))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
