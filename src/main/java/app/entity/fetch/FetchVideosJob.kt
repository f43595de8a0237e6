/*
 * Queries device videos on the IO dispatcher and merges stored fields from the previously known
 * list into them. On the main dispatcher it then dispatches SetVideos and after it
 * SetFetchingVideo(false), which ends the fetch LoadVideosThunk started. A Firebase Performance
 * trace named fetchVideos spans the run.
 */
package app.entity.fetch

import org.rekotlin.Action
import app.frame.Video
import app.video.action.SetFetchingVideo
import app.video.action.SetVideos
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchVideosJob(
    private val owner: LoadVideosThunk, private val orig: List<Video>,
    private val dispatch: (Action) -> Unit) {
    suspend operator fun invoke() {
        val trace = FirebasePerformance.getInstance().newTrace("fetchVideos")
        trace.start()
        val videos = withContext(Dispatchers.IO) { QueryVideosTask(owner.context).invoke() }
        // Carry the stored fields of already known videos over to the fresh query result.
        val merged = videos.map { itm ->
            val orig = orig.firstOrNull { other -> other.id == itm.id }
            if (orig != null) {
                try {
                    itm.tags = orig.tags
                    itm.thumbnailTime = orig.thumbnailTime

                    // A stored null or empty title keeps the queried one; a stored title such as
                    // "Trip" replaces it.
                    if (orig.title.isNullOrEmpty().not()) {
                        itm.title = orig.title
                    }

                    itm.viewCount = orig.viewCount
                    itm.latestViewed = orig.latestViewed
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
            return@map itm
        }
        withContext(Dispatchers.Main) {
            dispatch(SetVideos(merged))
            dispatch(SetFetchingVideo(false))
        }
        trace.stop()
    }
}
