package com.dramelin.ugotoru.common.core

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.codec.PlayerSurfaceListener
import app.codec.PlayerViewHost
import app.codec.SizeUpdater
import app.codec.VideoPlayer
import com.dramelin.ugotoru.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.io.File

/**
 * Shows one video: a TextureView, sized to the video's aspect inside this view, and, once its
 * surface is ready and a URI is set, a VideoPlayer that decodes onto it.
 */
class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), PlayerViewHost {

    private val textureView = TextureView(context)
    private var uri: Uri? = null
    private var onReady: (PlayerView?, Exception?) -> Unit = { _, _ -> }
    private var onStatus: (VideoPlayer.PlayerState) -> Unit = {}
    private var onCurrentTime: (Long) -> Unit = {}

    var player: VideoPlayer? = null
        private set
    val controller get() = player
    override val playerView get() = this
    var videoWidth = 0
    var videoHeight = 0

    init {
        textureView.surfaceTextureListener = PlayerSurfaceListener(this)
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnReadyCallback(callback: (PlayerView?, Exception?) -> Unit) {
        onReady = callback
    }

    fun setStatusCallback(callback: (VideoPlayer.PlayerState) -> Unit) {
        onStatus = callback
    }

    fun setCurrentTimeCallback(callback: (Long) -> Unit) {
        onCurrentTime = callback
    }

    /**
     * Plays the URI once the surface is ready. Without a URI there is nothing to play: the view
     * reports itself ready with no player.
     */
    fun setVideoURI(uri: Uri?) {
        this.uri = uri
        if (uri == null) {
            player?.release()
            player = null
            onReady(this, null)
        } else if (textureView.isAvailable) {
            onSurfaceReady()
        }
    }

    /**
     * Downloads a cloud video from Storage into file, then plays it from uri. A failed download
     * shows its message, and Close finishes the activity.
     */
    suspend fun init(path: String, file: File, uri: Uri?) {
        Firebase.storage.getReference(path).getFile(file)
            .addOnSuccessListener { setVideoURI(uri) }
            .addOnFailureListener { e ->
                AlertDialog.Builder(context)
                    .setMessage(e.message)
                    .setNegativeButton(R.string.close) { _, _ -> (context as? Activity)?.finish() }
                    .show()
            }
    }

    /** Creates the player for the current URI on the view's surface. */
    fun onSurfaceReady() {
        val uri = uri ?: return
        val texture = textureView.surfaceTexture ?: return
        player?.release()
        val videoPlayer = VideoPlayer()
        videoPlayer.onStateChanged = { onStatus(it) }
        videoPlayer.onPositionChanged = { onCurrentTime(it) }
        player = videoPlayer
        videoPlayer.prepare(context, uri, Surface(texture)) { p, e ->
            if (p != null) SizeUpdater(this, p.videoWidth, p.videoHeight).run()
            onReady(if (e == null) this else null, e)
        }
    }

    val status get() = player?.state ?: VideoPlayer.PlayerState.Stop

    /** Mirrors the picture left to right. */
    fun setFlip(flip: Boolean) {
        textureView.scaleX = if (flip) -1f else 1f
    }

    fun getBitmap(width: Int, height: Int): Bitmap? = textureView.getBitmap(width, height)

    fun getBitmap(): Bitmap? = textureView.bitmap

    /** Where this view sits in its FrameLayout parent. */
    var gravity: Int
        get() = (layoutParams as? LayoutParams)?.gravity ?: Gravity.CENTER
        set(value) {
            (layoutParams as? LayoutParams)?.let {
                it.gravity = value
                layoutParams = it
            }
        }

    var startTime: Long
        get() = player?.startTime ?: 0L
        set(value) {
            player?.startTime = value
        }
    var endTime: Long
        get() = player?.endTime ?: 0L
        set(value) {
            player?.endTime = value
        }
    @get:JvmName("currentTimeUs")
    val currentTime get() = player?.currentPosition ?: 0L
    @get:JvmName("durationUs")
    val duration get() = player?.durationUs ?: 0L

    fun getCurrentTime() = currentTime
    fun getDuration() = duration
    fun getFps() = player?.frameRate ?: 30

    /** Fits the largest box of the video's aspect into the space given. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (width.toLong() * videoHeight > height.toLong() * videoWidth) {
            width = (height.toLong() * videoWidth / videoHeight).toInt()
        } else {
            height = (width.toLong() * videoHeight / videoWidth).toInt()
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
