/*
 * Lets Glide load a Video as a Bitmap thumbnail. build hands out a ThumbnailLoader, which on each
 * request picks FrameThumbnailFetcher when the video's isThumbnailCached check passes and
 * FileThumbnailFetcher otherwise. The file fetcher downloads the video's thumbnail path from
 * Firebase Storage into the video's thumbnail file and decodes it. The frame fetcher decodes that
 * same file if it exists, or else takes a frame from the video itself, shrinks it and saves it
 * there. Both fetchers hand their result or error to Glide through the DataCallback.
 */
package app.video.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

import app.resizeCenter
import app.frame.Video

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.StorageTask
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

import com.dramelin.ugotoru.R

import java.io.File
import java.io.FileOutputStream

class VideoThumbnailLoaderFactory(
    private val context: Context
) : ModelLoaderFactory<Video, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Video, Bitmap> {
        return ThumbnailLoader(context)
    }

    /**
     * Nothing to release: the factory keeps only the context.
     */
    override fun teardown() {}

    class ThumbnailLoader(
        private val context: Context
    ) : ModelLoader<Video, Bitmap> {

        override fun buildLoadData(
            model: Video, width: Int, height: Int, options: Options
        ): ModelLoader.LoadData<Bitmap> {
            // The choice depends only on the model; the width, height and options Glide passes are
            // not used.
            val dataFetcher = if (model.isThumbnailCached(context)) {
                FrameThumbnailFetcher(context, model)
            }
            else {
                FileThumbnailFetcher(context, model)
            }

            // ObjectKey ties Glide's cache entry to Video's equals and hashCode, so equal Video
            // values share one cached bitmap.
            return ModelLoader.LoadData(ObjectKey(model), dataFetcher)
        }

        override fun handles(model: Video) = true
    }

    class FileThumbnailFetcher(
        private val context: Context,
        private val model: Video
    ) : DataFetcher<Bitmap> {
        /**
         * Kept so cancel can stop a download still running; cleanup drops the reference.
         */
        private var task: StorageTask<FileDownloadTask.TaskSnapshot>? = null

        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        override fun cleanup() {
            task = null
        }

        override fun cancel() {
            val task = task
            if (task != null) {
                task.cancel()
            }
        }

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            // With no thumbnail path the load fails at once; otherwise the result comes later
            // through the listeners.
            model.thumbnail?.let {
                // Download the remote thumbnail into the local thumbnail file
                val file = model.getThumbnailFile(context)
                val httpsReference = Firebase.storage.getReference(it)
                task = httpsReference.getFile(file).apply {
                    addOnSuccessListener(ThumbnailSuccessListener(file, callback))
                    addOnFailureListener(ThumbnailFailureListener(callback))
                }
            } ?: callback.onLoadFailed(Exception("Not found thumbnail path"))
        }

        /**
         * Decodes the downloaded file; the snapshot itself is not read.
         */
        class ThumbnailSuccessListener<TResult: FileDownloadTask.TaskSnapshot>(
            private val file: File, private val callback: DataFetcher.DataCallback<in Bitmap>
        ) : OnSuccessListener<TResult> {
            override fun onSuccess(it: TResult) {
                val bitmap = BitmapFactory.decodeFile(file.path)
                callback.onDataReady(bitmap)
            }
        }

        class ThumbnailFailureListener(
            private val callback: DataFetcher.DataCallback<in Bitmap>
        ) : OnFailureListener {
            override fun onFailure(it: Exception) {
                it.printStackTrace()
                callback.onLoadFailed(it)
            }
        }
    }

    class FrameThumbnailFetcher(
        private val context: Context,
        private val model: Video
    ) : DataFetcher<Bitmap> {
        /**
         * Handed to resizeCenter for frames taken from the video; files already saved are decoded
         * as they are, so a change only shows on new thumbnails.
         */
        private val size = 144

        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        /**
         * Empty because all work in loadData finishes before it returns, leaving nothing to stop
         * or free.
         */
        override fun cleanup() {}

        override fun cancel() {}

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            // Same file the download fetcher writes, so a downloaded thumbnail is decoded here
            // without touching the video.
            val file = model.getThumbnailFile(context)

            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.path)
                callback.onDataReady(bitmap)
            }
            else {
                val retriever = MediaMetadataRetriever()

                try {
                    retriever.setDataSource(context, model.getUri(context))
                    // A negative time lets the retriever return any frame it judges
                    // representative.
                    val bitmap = retriever.getFrameAtTime(-1)

                    if (bitmap != null) {
                        val resized = bitmap.resizeCenter(size, 0f)

                        // Saving before returning lets later loads take the file branch above.
                        FileOutputStream(file).use { stream ->
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            stream.flush()
                        }

                        callback.onDataReady(resized)
                    }
                    else {
                        // A null frame falls back to a bundled drawable, which is not saved, so
                        // the next load tries the video again.
                        val icon = BitmapFactory.decodeResource(
                            context.resources, R.drawable.wartermark
                        )
                        callback.onDataReady(icon)
                    }
                }
                catch (e: Exception) {
                    // A thumbnail file left half written would be read as saved on the next load.
                    file.delete()
                    callback.onLoadFailed(e)
                }
                finally {
                    // Runs on success, null frame and error alike; the retriever is only made when
                    // no file exists.
                    retriever.release()
                }
            }
        }

    }
}
