package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import app.frame.Video
import app.video.action.EndDownloading
import app.video.action.StartDownloading
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.android.gms.tasks.OnCanceledListener
import java.io.File
import java.lang.ref.WeakReference

suspend fun MainActivity.showDownloadConfirm(item: Video, contextRef: WeakReference<Context>) {
  val metadata = item.fetchMetadata()
  // Missing metadata counts as 0 bytes and shows "0.00 MB"; 5,242,880 bytes / 1,048,576 gives
  // "5.00 MB".
  val sizeMB = String.format("%.2f MB", (metadata?.sizeBytes ?: 0L) / (1024f * 1024f))
  AlertDialog.Builder(contextRef.get())
    .setTitle(R.string.library_download_title)
    .setMessage(getString(R.string.library_download_message, sizeMB))
    .setPositiveButton(R.string.download) { _, _ ->
      contextRef.get()?.let { item.downloadVideo(it) }
        .let {
          // Null when the context has been collected or no task came back; the failure dialog is
          // posted to the UI thread.
          if (it == null) {
            runOnUiThread(ShowFailureDialog(item, contextRef))
          } else {
            App.sessionStore.dispatch(StartDownloading(item.id))
            it.addOnSuccessListener {
              App.sessionStore.dispatch(EndDownloading(item.id))
              // The pending entry is dropped once the task ends, here and on failure.
              viewModel.pendingRequests.remove(item.id)
              contextRef.get()?.let { ctx ->
                Toast.makeText(ctx, R.string.library_download_complete, Toast.LENGTH_SHORT).show()
              }
            }
              .addOnCanceledListener(
                OnCanceledListener {
                  contextRef.get()?.let { ctx ->
                    Toast.makeText(ctx, R.string.library_download_canceled, Toast.LENGTH_SHORT).show()
                  }
                }
              )
              .addOnFailureListener {
                App.sessionStore.dispatch(EndDownloading(item.id))
                viewModel.pendingRequests.remove(item.id)
              }
            // Keyed by video id, so a second request for the same id replaces the earlier task.
            viewModel.pendingRequests[item.id] = it
          }
        }
    }
    .setNegativeButton(R.string.cancel, null)
    .show()
}

/**
 * Stops the running download of video [id]: its task is cancelled (the cancel listener above shows
 * the toast) and forgotten, the partly written [file] is deleted so it does not pass for a cached
 * video, and the downloading state ends.
 */
fun DeepLinkViewModel.stopDownloadingTask(id: String, file: File) {
  pendingRequests.remove(id)?.cancel()
  file.delete()
  App.sessionStore.dispatch(EndDownloading(id))
}

/**
 * The download confirmation CacheDownloadClickListener runs: MainActivity.showDownloadConfirm.
 */
suspend fun DownloadConfirmCoroutine(activity: MainActivity, item: Video, contextRef: WeakReference<Context>) =
  activity.showDownloadConfirm(item, contextRef)
