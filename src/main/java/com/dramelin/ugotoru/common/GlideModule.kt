/*
 * Registers a Glide loader that produces Bitmaps from Video models through
 * VideoThumbnailLoaderFactory.
 */
package com.dramelin.ugotoru.common

import android.content.Context
import android.graphics.Bitmap

import app.frame.Video
import app.video.thumbnail.VideoThumbnailLoaderFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule() {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // prepend puts this factory ahead of any loader already registered for Video to Bitmap, so
        // it is tried first.
        registry.prepend(
            Video::class.java, Bitmap::class.java, VideoThumbnailLoaderFactory(
                context
            )
        )
    }
}
