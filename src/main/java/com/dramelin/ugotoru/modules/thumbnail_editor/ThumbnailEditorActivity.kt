/*
 * Lets the user scrub through a video by dragging horizontally and returns the current frame's
 * bitmap and playback time to the launching activity. onCreate binds the layout and view model,
 * finds the video from the intent's data and gives the player a ready callback and a time
 * callback. The ready callback fills the view model with fps, duration and frame count, then seeks
 * to the video's thumbnailTime. Pointer moves accumulate an offset and seek once it covers a
 * frame, while configuration changes recompute player limits and gesture bounds.
 */
package com.dramelin.ugotoru.modules.thumbnail_editor

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.editor.model.Point
import app.editor.model.Rect
import app.frame.Video
import app.video.enums.SeekMode
import app.resizeCenter as cropSquareRotated
import app.databinding.PlayerLayoutBinding2
import app.d2p as dpToPixelsDouble
import app.format.TimeFormat
import app.isTablet
import app.ui.gesture.GestureTransformActivity
import app.thumbnail.editor.ConfigRefreshRunnable
import app.thumbnail.editor.FinishOnClickListener
import app.thumbnail.editor.ThumbnailEditorViewModel
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.common.core.PlayerView
import kotlin.math.absoluteValue
import kotlin.math.min

class ThumbnailEditorActivity : GestureTransformActivity() {

    /**
     * Captured in onCreate before the layout is set, and restored whenever the orientation returns
     * to portrait.
     */
    private var savedSystemUiVisibility = 0

    /**
     * Stays NONE until horizontal travel from the initial pointer exceeds touchSlop, and is reset
     * on pointer up.
     */
    private var dragMode = SeekMode.NONE
    /**
     * Scaled scroll deltas not yet applied as a seek, compared against 1_000_000 / fps.
     */
    private var seekOffset = 0L

    lateinit var binding: PlayerLayoutBinding2
    lateinit var viewModel: ThumbnailEditorViewModel

    private val currentTimeListener = TimeUpdateListener()

    inner class TimeUpdateListener : (Long) -> Unit {

        // Posts elapsed text, remaining text (startTime - size) and a frame index; with lastIndex
        // 300, startTime 10,000,000 and size 5,000,000 the index is 150.
        override fun invoke(size: Long) {
            viewModel.apply {
                pathData.postValue(TimeFormat.formatDuration(size))
                messageData.postValue(TimeFormat.formatDuration(startTime - size))
                intValueData.postValue(((lastIndex * size).toFloat() / startTime).toInt())
            }
        }
    }

    /**
     * mode 0 returns a result, mode 1 only finishes, and any other mode throws; target must be a
     * ThumbnailEditorActivity or the cast fails on click.
     */
    class ClickHandler(
        private val mode: Int,
        private val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (mode) {
                0 -> {
                    target as ThumbnailEditorActivity
                    // The bitmap extra is null when the player returns no bitmap, otherwise it is
                    // passed through resizeCenter(288, 0f).
                    target.intent.putExtra(
                        "INTENT_VIDEO_THUMBNAIL_BITMAP",
                        target.binding.player.getBitmap()?.let { bmp ->
                            bmp.cropSquareRotated(288, 0f)
                        }
                    )
                    target.intent.putExtra(
                        "INTENT_VIDEO_THUMBNAIL",
                        target.binding.player.getCurrentTime()
                    )
                    // The result reuses the launching intent, so its data and existing extras go
                    // back along with the new ones.
                    target.setResult(Activity.RESULT_OK, target.intent)
                    target.finish()
                }
                1 -> (target as ThumbnailEditorActivity).finish()
                else -> throw NullPointerException()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Suppresses the closing transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onPointerUp(point: Point, previous: Point, initialPoint: Point) {
        dragMode = SeekMode.NONE
    }

    override fun onPointerMove(point: Point, previous: Point, initialPoint: Point) {
        val diffX = point.x - initialPoint.x
        // With touchSlop 16 px, a 20 px drag switches to SEEK, and it stays there until pointer up
        // even if the finger comes back.
        if (dragMode == SeekMode.NONE && diffX.absoluteValue > touchSlop) {
            dragMode = SeekMode.SEEK
        }
        val mode = dragMode
        if (mode != SeekMode.NONE) {
            val delta = computeScrollDelta(previous, point, mode)
            seekOffset += (delta * 1_000_000).toLong()
            // Seek only once the accumulated offset covers at least one frame
            if (seekOffset.absoluteValue >= 1_000_000 / binding.player.getFps()) {
                // Seeks relative to the current time and then clears the whole offset; at 30 fps
                // the threshold is 33,333.
                binding.player.controller?.let { it.seekTo(it.currentTime + seekOffset, false) { } }
                seekOffset = 0L
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.decorView.systemUiVisibility = savedSystemUiVisibility
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Landscape hides the status bar and lays content out full screen.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
        binding.player.apply {
            // Half the duration in seconds per pixel of frame width; a 60 s video across 1080 px
            // gives about 0.0278.
            val duration = getDuration() * 0.5 / 1E06 / binding.playerFrame.width
            // Seconds per frame divided by 16 dp in pixels.
            maxRatio = 1.0 / getFps() / dpToPixelsDouble(16.0)
            // Full duration in seconds per pixel of frame width.
            maxScale = getDuration() / 1E06 / binding.playerFrame.width
            // Seconds per pixel, capped according to the scrub speed setting
            minDelta = when (App.sessionStore.state.scrubSpeedType.ordinal) {
                // If 320 dp is 960 px this is about 0.0042, which is smaller than 0.0278, so it
                // wins.
                0 -> min(4.0 / dpToPixelsDouble(320.0), duration)
                1 -> min(8.0 / dpToPixelsDouble(320.0), duration)
                2 -> duration
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Gesture bounds follow playerFrame's current position and size.
        setBounds(
            Rect(
                x = binding.playerFrame.left,
                y = binding.playerFrame.top,
                width = binding.playerFrame.width,
                height = binding.playerFrame.height
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets may rotate to any orientation the user allows.
        if (isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        binding = DataBindingUtil.setContentView(this, R.layout.activity_thumbnail_editor)
        binding.lifecycleOwner = this

        viewModel = ViewModelProvider(this).get(ThumbnailEditorViewModel::class.java)
        binding.setViewModel(viewModel)

        // Callbacks are set before the URI so readiness is reported to them; if no video is found,
        // the player gets nothing.
        App.sessionStore.state.findVideoByUri(this, intent.data)?.also { video ->
            binding.player.setOnReadyCallback(PlayerReadyCallback(video, this))
            binding.player.setCurrentTimeCallback(currentTimeListener)
            binding.player.setVideoURI(video.getUri(this))
        }

        setFinishOnTouchOutside(false)
        binding.startLabel.setOnClickListener(ClickHandler(0, this))
        binding.leftTimeText.setOnClickListener(ClickHandler(1, this))
    }

    override fun onDestroy() {
        // Releases the controller before the activity is torn down.
        binding.player.controller?.release()
        super.onDestroy()
    }

    class PlayerReadyCallback(
        private val video: Video,
        val activity: ThumbnailEditorActivity
    ) : (PlayerView?, Exception?) -> Unit {

        override fun invoke(player: PlayerView?, exception: Exception?) {
            // Errors show a dialog whose close button is bound through FinishOnClickListener to
            // this callback.
            exception?.also {
                AlertDialog.Builder(activity).apply {
                    setMessage(exception.message)
                    setNegativeButton(R.string.close, FinishOnClickListener(this@PlayerReadyCallback))
                }.show()
            }
            player?.also { playerView ->
                activity.viewModel.apply {
                    selectedIndex = playerView.getFps()
                    startTime = playerView.getDuration()
                    messageData.postValue(TimeFormat.formatDuration(startTime))
                    // Frame count is fps times duration in seconds; 30 fps and 10,000,000 give
                    // 300.
                    lastIndex = (selectedIndex * startTime / 1E06F).toInt()
                    countData.postValue(lastIndex)
                }
                // Runs ConfigRefreshRunnable on the UI thread because this callback may arrive
                // elsewhere.
                activity.runOnUiThread(ConfigRefreshRunnable(this))
                playerView.controller?.seekTo(video.thumbnailTime, true) { }
            }
        }
    }
}
