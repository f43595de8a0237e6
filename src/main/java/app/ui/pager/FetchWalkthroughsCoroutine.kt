/*
 * Reads the walkthrough key from Remote Config, loads that key's pages subcollection from
 * Firestore and returns its image URLs in page order, taking the tablet or phone URL field by
 * context.isTablet. Any exception is recorded in Crashlytics and yields an empty list.
 */
package app.ui.pager

import app.isTablet
import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.tasks.await

internal class FetchWalkthroughsCoroutine(private val context: WalkthroughActivity) {
    suspend operator fun invoke(): List<String> {
        val key = Firebase.remoteConfig.getString("walkthrough_key")

        return try {
            Firebase.firestore
                .collection("walkthroughs/$key/pages")
                .get()
                .await()
                .documents
                .mapNotNull {
                    val index = it.getLong("index")
                    // A document without an index or without the chosen URL field is dropped, and
                    // the rest of the list is still returned.
                    return@mapNotNull if (index != null) {
                        val url = if (context.isTablet) it.getString(
                            "image_tablet_url"
                        ) else it.getString(
                            "image_phone_url"
                        )
                        if (url != null) Pair(index, url) else null
                    } else null
                }
                .sortedWith(IndexComparator())
                .map { it.second }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            listOf()
        }
    }
}
