package com.dramelin.ugotoru.modules.player

import android.net.Uri

import com.google.android.gms.tasks.OnFailureListener as f
import com.google.android.gms.tasks.OnSuccessListener as g
import com.google.firebase.storage.FileDownloadTask as b_2
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.common.core.PlayerView

import kotlinx.coroutines.CoroutineScope as x_2

import androidx.appcompat.app.AlertDialog as d

import java.io.File

class LoadVideoCoroutine(
        private val view: PlayerView,
        private val path: String,
        private val file: File,
        private val uri: Uri,
        private val activity: PlayerActivity
) : suspend (x_2) -> Unit {
    override suspend fun invoke(scope: x_2) {
        val task = Firebase.storage.getReference(path).getFile(file)

        // UL handles the result and SL the exception; as inner classes both reach the activity.
        task.u(UL())
        task.t(SL())
    }

    private inner class UL : g<b_2.TaskSnapshot> {
        override fun onSuccess(result: b_2.TaskSnapshot) {
            activity.viewModel.setVideoUri(uri)
            view.setVideoURI(uri)
        }
    }

    private inner class SL : f {
        override fun onFailure(exception: Exception) {
            val builder = d.Builder(activity)

            // The exception message may be null; the close button finishes the activity.
            builder.setMessage(exception.message)
            builder.c(R.string.close, { _, _ -> activity.finish( ) })
            builder.f( )
        }
    }
}
