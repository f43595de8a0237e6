/*
 * Thunk that starts the device video fetch. Without read storage permission it dispatches
 * SetStoragePermission(false) and stops. Otherwise it launches FetchVideosJob, unless a fetch is
 * already marked as running.
 */
package app.entity.fetch

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import org.rekotlin.Action
import app.state.AppState
import app.state.EntityState
import app.video.action.SetFetchingVideo
import app.video.action.SetStoragePermission
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LoadVideosThunk(val context: Context) : ((Action) -> Unit, () -> AppState?) -> Unit {
    override operator fun invoke(dispatch: (Action) -> Unit, state: () -> AppState?) {
        val permissionState = ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            dispatch(SetStoragePermission(false))
            return
        }
        val s = state()
        if (s != null) {
            // fetchingVideo is set before launching and cleared by the job when done, so calls in
            // between start no second job; a null state does nothing.
            if (s.entityState.fetchingVideo.not()) {
                dispatch(SetFetchingVideo(true))
                // Snapshot of the known videos taken now; the job merges their stored fields into
                // the fresh query.
                val videos = s.entityState.videos
                GlobalScope.launch {
                    FetchVideosJob(this@LoadVideosThunk, videos, dispatch).invoke()
                }
            }
        }
    }
}
