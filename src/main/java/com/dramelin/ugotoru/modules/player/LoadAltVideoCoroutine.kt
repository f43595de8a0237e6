/*
 * Downloads the stored object at path into file. On success, it records uri as the comparison
 * video in the view model and loads uri into the player view. On failure, it shows a dialog with
 * the exception message. invoke does not wait for the task: it starts the download, attaches both
 * listeners and returns, so the results arrive later through the listeners.
 */
package com.dramelin.ugotoru.modules.player

import android.net.Uri

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.common.core.PlayerView

import kotlinx.coroutines.CoroutineScope

import androidx.appcompat.app.AlertDialog

import java.io.File

class LoadAltVideoCoroutine(
        private val view: PlayerView,
        private val path: String,
        private val file: File,
        private val uri: Uri,
        private val activity: PlayerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val task = Firebase.storage.getReference(path).getFile(file)

        task.addOnSuccessListener(SuccessListener())
        task.addOnFailureListener(FailureListener())
    }

    private inner class SuccessListener : OnSuccessListener<FileDownloadTask.TaskSnapshot> {
        override fun onSuccess(result: FileDownloadTask.TaskSnapshot) {
            // The view model records the comparison URI before the view starts loading it.
            activity.viewModel.setCompareUri(uri)

            view.setVideoURI(uri)
        }
    }

    private inner class FailureListener : OnFailureListener {
        override fun onFailure(exception: Exception) {
            val builder = AlertDialog.Builder(activity)

            builder.setMessage(exception.message)
            // The close button ignores its dialog and index arguments and finishes the whole
            // activity.
            builder.setNegativeButton(R.string.close, { _, _ -> activity.finish() })
            builder.show()
        }
    }
}
