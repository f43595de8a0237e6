/*
 * Backs a mirrored camera and video screen with LiveData. A VideoPlayer plays a reference video.
 * Captured MirrorBuffer frames sit in frameList, and seekTo decodes them on backgroundHandler
 * through the renderer to show a delayed frame. stopCapture pauses the player, stores its
 * remaining duration and closes the camera, and startRecording later uses that remainder to choose
 * the new player's start position. makeThumbnail keeps up to 120 recent bitmaps and draws them as
 * a scrolling strip, while store updates set control visibility, and the same lock state bounds
 * seeks.
 */
package app.mirror.camera

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import android.view.View
import app.codec.PlaybackController
import app.codec.VideoPlayer
import app.editor.model.ButtonGroup
import app.editor.model.PanelState
import app.context
import app.frame.MirrorBuffer
import androidx.lifecycle.AndroidViewModel
import app.getDrawable as getAppDrawable
import app.getString as getAppString
import app.state.AppState
import app.video.enums.Precision
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.lifecycle.MutableLiveData
import androidx.core.math.MathUtils.clamp

/**
 * Holds playback, seek and thumbnail state for mirrored video, exposed through MutableLiveData holders, and
 * reacts to AppState changes through newState.
 */
class MirrorViewModel(application: Application) : AndroidViewModel(application), org.rekotlin.StoreSubscriber<AppState> {
    val flipped = MutableLiveData<Boolean>()
    private val pauseEnabled = MutableLiveData<Boolean>()
    val playbackSpeed = MutableLiveData<Float>()
    val isAtStart = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    @JvmField val durationSec = MutableLiveData<Int>()
    @JvmField val encodeProgress = MutableLiveData<Int>()
    private val warningLive = MutableLiveData<Int>()
    val isEncoding = MutableLiveData<Boolean>()
    val hasFramesBefore = MutableLiveData<Boolean>()
    @JvmField val controlsVisibility = MutableLiveData<Int>()

    /**
     * Hides the controls while the store reports the point-payment ad lock; postValue lets store
     * callbacks arrive on any thread.
     */
    override fun newState(state: AppState) {
        if (state.isPointPaymentAdLocked()) {
            controlsVisibility.postValue(View.GONE)
        } else {
            controlsVisibility.postValue(View.VISIBLE)
        }
    }

    var userSeeking = false
    /**
     * -1 means no pending seek; seekTo resets it to that.
     */
    var pendingSeekIndex = -1
    var renderer: app.codec.FrameCodec? = null
    /**
     * Starts at 1f so observers see an unzoomed value before any update.
     */
    @JvmField val zoomLevel =
        MutableLiveData<Float>().apply { value = 1f }
    var zoomScale = 1f

    fun stopCapture() {
        // Only while isInitialState does stopping also clear isPlaying and turn the third left
        // button back to its play icon and title.
        if (isInitialState) {
            isPlaying = false
            leftControls.third.apply {
                icon.postValue(getAppDrawable(R.drawable.play))
                title.postValue(getAppString(R.string.delay_rec_play))
            }
        }
        encoder?.apply {
            pause()
            // Stores the time left to the end, e.g. durationUs 10,000,000 at position 4,000,000
            // leaves 6,000,000, which the next player's start position then counts back by.
            encodedDurationUs = durationUs - currentPosition
        }
        // Resetting firstPts and clearing running halts the renderer; play sets both again.
        renderer?.apply {
            firstPts = 0L
            running = false
            mediaFormat = outputFormat
        }
        // The session is closed before its device, and an exception is printed rather than thrown.
        try {
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var encoder: VideoPlayer? = null
    var encodedDurationUs = 0L
    var isInitialState = true

    /**
     * Unset LiveData counts as not flipped, while isPauseEnabled treats unset as enabled.
     */
    fun isFlipped() = flipped.value ?: false
    fun isPauseEnabled() = pauseEnabled.value ?: true
    fun hasEncoder() = encoder != null

    fun startRecording(secondaryVideoUri: Uri?, texture: Surface) {
        // A null URI leaves the current player and flags untouched.
        if (secondaryVideoUri == null) return

        // The previous player is released before a new one replaces it; isEncoding stays true
        // until onError reports.
        encoder?.release()
        isEncoding.postValue(true)
        // A new video starts without the last one's error, which would refuse play.
        errorMessage.postValue(null)
        encoder = VideoPlayer().apply {
            loop = true

            /**
             * エンコード完了時に呼び出されるコールバック
             * - エラー処理を行う
             * - エラーがない場合は再生を開始する
             */
            onError = { error ->
                isEncoding.postValue(false)
                if (error != null) {
                    // On failure the message blocks play, and the session's secondary video cache
                    // file is deleted if it exists.
                    errorMessage.postValue(error.message)
                    App.sessionStore.state.findVideoByUri(context, App.sessionStore.state.secondaryVideo)
                        ?.getVideoCacheFile(context)
                        ?.apply {
                            if (exists()) {
                                delete()
                            }
                        }
                } else {
                    // A null error means success: frameRate times the length in seconds, e.g. 30
                    // and 4,000,000 µs give 120.
                    val durationSec = (frameRate * durationUs / 1e6f).toInt()

                    this@MirrorViewModel.durationSec.postValue(durationSec)
                    // Maps a position onto 0..durationSec, e.g. 2,000,000 of 4,000,000 µs with 120
                    // gives 60.
                    onPositionChanged = { position ->
                        encodeProgress.postValue(((position * durationSec).toFloat() / durationUs).toInt())
                    }

                    // Counts back from the end by the stored remainder plus positionUs, wrapped by
                    // the length: length 10,000,000 with 3,000,000 and 2,000,000 gives 5,000,000;
                    // a sum that is a whole multiple gives durationUs itself.
                    val seekTime = durationUs - (encodedDurationUs + positionUs) % durationUs
                    // After this seek, SeekOnResumeTask resumes the player only if isPlaying is
                    // still true.
                    seekToPosition(seekTime, true, SeekOnResumeTask(this, this@MirrorViewModel))
                }
            }

            setOnWarning {
                warningLive.postValue(it)
            }

            // Speed steps follow the session's playSpeedStep setting.
            setSpeedSteps(
                when (App.sessionStore.state.playSpeedStep) {
                    Precision.Rough -> PlaybackController.coarseSpeeds
                    Precision.Coarse -> PlaybackController.fineSpeeds
                    Precision.Standard -> PlaybackController.mediumSpeeds
                }
            )

            // Once prepared, the player is reported as being at its start.
            prepare(context, secondaryVideoUri, texture) { _, _ ->
                isAtStart.postValue(true)
            }
        }
    }

    /**
     * サムネイルを生成する
     * @param baseBitmap 元ビットマップ
     * @param width 幅
     * @param height 高さ
     * @param completion 完了時のコールバック
     */
    fun makeThumbnail(
        baseBitmap: Bitmap?,
        width: Int,
        height: Int,
        completion: (Bitmap) -> Unit
    ) {
        // Each non-null bitmap joins the list and counts as a frame; from then on the list owns it
        // and recycles it on eviction.
        baseBitmap?.apply {
            thumbnailBitmaps.add(this)
            frameCount++
        }.apply {
            // Keeps at most 120 bitmaps by recycling the oldest, so a bitmap handed in must not be
            // drawn by its caller afterwards.
            if (thumbnailBitmaps.size > 120) {
                val removed = thumbnailBitmaps.removeAt(0)
                removed.recycle()
            }
        }.apply out@{
            // With nothing stored, the frame count restarts and completion is not called.
            if (thumbnailBitmaps.isEmpty()) {
                frameCount = 0
                return@out
            }

            // Tile count is width over height rounded, e.g. 1200 by 100 gives 12 tiles 100 px
            // apart (stripAspectRatio) and one tile per 10 frames (thumbnailInterval).
            val stripWidth = Math.rint((width.toFloat() / height).toDouble())
                .toFloat()

            val stripAspectRatio = width.toFloat() / stripWidth
            val thumbnailInterval = 120f / stripWidth
            // With frameCount 57, floor(5.7) gives 5 tiles, capped by the tile count.
            val maxBitmapCount = Math.floor((frameCount / thumbnailInterval).toDouble())
                .toFloat().toInt()
            val lastBitmapCount = Math.min(maxBitmapCount, stripWidth.toInt())

            // For 57 frames offset is 0.7, shifting tiles left by part of a tile so the strip
            // scrolls between whole steps; lastBitmapIndex realigns picks once evictions start,
            // e.g. 200 frames and 120 kept give 80 % 10 = 0.
            val offset = (frameCount % thumbnailInterval) / thumbnailInterval
            val lastBitmapIndex = ((frameCount - thumbnailBitmaps.size) % thumbnailInterval).toInt()

            // A new ARGB_8888 bitmap per call goes to completion, which owns it.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                Canvas(bitmap).apply {
                    val paint = Paint()
                    thumbnailBitmaps.asReversed().apply {
                        // The reversed view's index size-1-k reads list item k, so tile i shows
                        // item i*interval-lastBitmapIndex, clamped; for 57 frames, i = 0..5 draws
                        // items 0..50 at x 630 to 1130, oldest leftmost, each at its own size.
                        for (i in 0..lastBitmapCount) {
                            drawBitmap(
                                get(
                                    thumbnailBitmaps.size - 1 - clamp(
                                        (i * thumbnailInterval - lastBitmapIndex).toInt(),
                                        0, thumbnailBitmaps.size - 1
                                    )
                                ),
                                width - (lastBitmapCount - i + offset) * stripAspectRatio, 0f,
                                paint
                            )
                        }
                    }
                }
            }.apply(completion)
        }
    }

    /**
     * レンダラーの出力サーフェスを設定する
     * @param surface サーフェス
     */
    fun setOutputSurface(surface: Surface?) {
        // A surface restarts the renderer's decoder with its output format and ptsOffset, and
        // failures go to crash reporting instead of propagating; null resets the decoder.
        if (surface != null) {
            renderer?.apply {
                try {
                    startDecoder(outputFormat, surface, ptsOffset)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else {
            renderer?.decoder?.reset()
        }
    }

    /**
     * 再生位置を設定する
     * @param position 再生位置
     */
    fun seekTo(position: Long) {
        // A direct seek drops any pending seek index.
        pendingSeekIndex = -1
        // The range is 0 to 120 s while ad-locked, else 0 to 15 s, e.g. 20,000,000 becomes
        // 15,000,000 when unlocked.
        positionUs =
            if (App.sessionStore.state.isPointPaymentAdLocked()) {
                clamp(position, 0L, 120000000L)
            } else {
                clamp(position, 0L, 15000000L)
            }

        onPositionChanged(positionUs)
        val isStart = positionUs == 0L

        // setValue needs the main thread; the start flag is left alone while the user drags.
        if (isAtStart.value != isStart && !userSeeking) {
            isAtStart.value = isStart
        }

        // apply runs on the nullable renderer, so a null one ends the seek after the position
        // update.
        renderer.apply {
            if (this == null) return

            // Only one decode is queued at a time; seeks arriving meanwhile just update
            // positionUs, which the queued task reads when it runs.
            if (isPosting) return
            isPosting = true

            // バックグラウンドスレッドで実行
            backgroundHandler?.post(Runnable {
                // Targets lie positionUs behind ptsOffset, e.g. ptsOffset 10,000,000 and position
                // 3,000,000 select frames stamped up to 7,000,000.
                val lastBuffers = frameList.filter { buffer ->
                    buffer.time <= ptsOffset - positionUs
                }
                // hasFramesBefore receives lastBuffers.isEmpty() and is posted only when that
                // changes.
                if (hasFramesBefore.value != lastBuffers.isEmpty()) {
                    hasFramesBefore.postValue(lastBuffers.isEmpty())
                }

                if (lastBuffers.isEmpty()) {
                    isPosting = false
                    return@Runnable
                }

                // The newest matching frame is the target; decoding starts lastBuffer.diff entries
                // before it.
                val lastBuffer = lastBuffers.last()
                val lastIdx = frameList.indexOf(lastBuffer)
                val startIndex = lastIdx - lastBuffer.diff

                // A negative start, or the same target as last time, needs no decode.
                if (startIndex < 0 || lastIdx == lastIndex) {
                    isPosting = false
                    return@Runnable
                }

                // 前回デコードした位置の続きから探せる場合は続きから、そうでなければ先頭側から探す
                val buffers = if (startIndex <= lastMatchIndex && lastIdx > lastMatchIndex) {
                    var decoded = false
                    // searchIndex advances on every step, so a later seek in this range continues
                    // past the last buffer fed.
                    for (i in (searchIndex + 1) until frameList.size) {
                        val buffer = frameList[i]
                        val targetTime =
                            if (buffer.time < lastBuffer.time) null else lastBuffer.time
                        searchIndex = i
                        // Buffers before the target decode with a null target time; the loop stops
                        // at the first call returning true.
                        if (decodeUntil(buffer, targetTime)) {
                            decoded = true
                            break
                        }
                    }
                    decoded
                } else {
                    var decoded = false
                    for (i in startIndex until frameList.size) {
                        val buffer = frameList[i]
                        val targetTime =
                            if (buffer.time < lastBuffer.time) null else lastBuffer.time
                        searchIndex = i
                        if (decodeUntil(buffer, targetTime)) {
                            decoded = true
                            break
                        }
                    }
                    decoded
                }

                // buffers is the Boolean result; on success the target's rotation goes to
                // playbackSpeed and its facing to lastOrientation, skipped when keepSpeedOnSeek is
                // set and the speed already matches.
                if (buffers) {
                    if (!keepSpeedOnSeek || playbackSpeed.value != lastBuffer.rotation) {
                        lastOrientation = lastBuffer.facing

                        playbackSpeed.postValue(lastBuffer.rotation)
                    }
                }

                // lastMatchIndex becomes the frame whose time equals
                // bufferInfo.presentationTimeUs, which gates the continue branch above; it keeps
                // its old value if none matches.
                val firstOrNull = frameList.firstOrNull { buffer ->
                    buffer.time == bufferInfo.presentationTimeUs
                }

                if (firstOrNull != null) {
                    lastMatchIndex = frameList.indexOf(firstOrNull)
                }
                lastIndex = lastIdx
                // Cleared last so the next seekTo can queue again.
                isPosting = false
            })
        }
    }

    /**
     * 再生
     */
    fun play() {
        // A pending error message blocks play; startRecording clears it.
        if (errorMessage.value != null) return
        isPlaying = true
        leftControls.third.apply {
            icon.postValue(getAppDrawable(R.drawable.pause))
            title.postValue(getAppString(R.string.delay_pause))
        }
        renderer?.apply {
            firstPts = 0
            running = true
        }
        // The player resumes at 0 unless it is already in Play state.
        encoder?.apply encoder@{
            if (state == VideoPlayer.PlayerState.Play) return@encoder
            resumeAt(0)
        }
    }

    /**
     * Counts bitmaps added by makeThumbnail and keeps growing after evictions, which drives the
     * strip offset.
     */
    private var frameCount = 0

    /**
     * 再生速度を取得する
     */
    fun getPlaybackSpeed() = playbackSpeed.value ?: 0f

    /**
     * When true, seekTo posts a decoded frame's rotation only if it differs from the current
     * playbackSpeed.
     */
    var keepSpeedOnSeek = false

    var isBusy = false

    var cameraDevice: CameraDevice? = null
    var isRunning = false
    var captureSession: CameraCaptureSession? = null
    var backgroundThread: HandlerThread? = null
    var backgroundHandler: Handler? = null
    var lastOrientation = 0
    var timeScale = 0f

    var positionUs = 0L

    private var mediaFormat = MediaFormat()
    private var isPosting = false
    /**
     * -1 means no decode yet; seekTo uses these to choose whether to continue from searchIndex.
     */
    private var lastMatchIndex = -1
    var lastIndex = -1
    var searchIndex = -1

    /**
     * 再生位置を応答時のコールバック
     */
    var onPositionChanged: (Long) -> Unit = NoOpLongCallback

    /**
     * Oldest first, at most 120 items, owned and recycled by makeThumbnail.
     */
    private val thumbnailBitmaps = mutableListOf<Bitmap>()
    /**
     * Frames searched by time and by index in seekTo.
     */
    val frameList = mutableListOf<MirrorBuffer>()
    /**
     * True by default; stopCapture clears it only in the initial state, and SeekOnResumeTask reads
     * it.
     */
    var isPlaying = true
    /**
     * The third entry is the play/pause button that play and stopCapture relabel.
     */
    @JvmField val leftControls = ButtonGroup(
        PanelState(
            null, null, getAppDrawable(R.drawable.gradationright)
        ),
        PanelState(
            getAppString(R.string.delay_switch), getAppDrawable(
                R.drawable.invert
            ), getAppDrawable(R.drawable.gradationright)
        ),
        PanelState(
            getAppString(R.string.playback_play), getAppDrawable(
                R.drawable.play
            ), getAppDrawable(R.drawable.gradationright)
        ),
        PanelState(null, null, getAppDrawable(R.drawable.gradationright))
    )
    @JvmField val rightControls = ButtonGroup(
        PanelState(
            null, null, getAppDrawable(
                R.drawable.gradationleft
            )
        ),
        PanelState(
            getAppString(R.string.close), getAppDrawable(R.drawable.close),
            getAppDrawable(R.drawable.gradationleft)
        ),
        PanelState(
            getAppString(R.string.playback_flip), getAppDrawable(R.drawable.flip),
            getAppDrawable(R.drawable.gradationleft)
        ),
        PanelState(
            null, null, getAppDrawable(
                R.drawable.gradationleft
            )
        )
    )

    /**
     * True while capture is paused, so FrameQueueTask skips the delayed decode.
     */
    val isStopped get() = !isPlaying

    /**
     * The rate bar is shown only with a reference video, whose speed it sets.
     */
    val isRateShown get() = hasEncoder()
}
