package com.dramelin.ugotoru.modules.player

import android.content.Context
import android.net.Uri
import app.frame.Video
import app.state.AppState

/**
 * A store video's cache file (info; null for a video on the device) and the Storage path it is
 * downloaded from (download).
 */
class DownloaderResolver(private val video: Video) {
    fun info(context: Context) = video.getVideoCacheFile(context)
    val download get() = video.url
}

fun AppState.getDownloaderResolver(context: Context, uri: Uri?): DownloaderResolver? =
    findVideoByUri(context, uri)?.let { DownloaderResolver(it) }
