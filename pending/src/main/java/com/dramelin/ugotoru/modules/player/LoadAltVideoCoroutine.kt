package com.dramelin.ugotoru.modules.player

import android.net.Uri

import b.d.b.b.n.f
import b.d.b.b.n.g
import b.d.d.k0.b_2

import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.common.core.PlayerView

import o.a.x_2

import s.b.c.d

import java.io.File

class LoadAltVideoCoroutine(
        private val view: PlayerView,
        private val path: String?,
        private val file: File,
        private val uri: Uri,
        private val activity: PlayerActivity
) : suspend (x_2) -> Unit {
    override suspend fun invoke(scope: x_2) {
        val task = b.d.b.c.a.y0(b.d.d.f0.a.a).b(path).c(file)

        task.u(UL())
        task.t(SL())
    }

    private inner class UL : g<b_2.a> {
        override fun a(result: b_2.a?) {
            // Same flow as the main loader, but the URI is stored as the alternate one.
            activity.viewModel.setAltVideoUri(uri)

            view.setVideoURI(uri)
        }
    }

    private inner class SL : f {
        override fun b(exception: Exception) {
            val builder = d.a(activity)

            // The exception message may be null; the close button finishes the activity.
            builder.a.f = exception.message
            builder.c(R.string.close, { _, _ -> activity.finish() })
            builder.f()
        }
    }
}
