package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import app.frame.Video
import app.video.action.EndDownloading
import app.video.action.StartDownloading
import com.google.android.gms.tasks.OnCanceledListener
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
              // The pending entry is dropped only on success.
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
              }
            // Keyed by video id, so a second request for the same id replaces the earlier task.
            viewModel.pendingRequests[item.id] = it
          }
        }
    }
    .setNegativeButton(R.string.cancel, null)
    .show()
}
