package com.dramelin.ugotoru.modules.player

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import app.codec.VideoPlayer
import app.video.action.SetBackgroundPlayback
import app.video.action.SetPrimaryVideo
import app.video.enums.SeekMode
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.UgotoruForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The player screen on a phone, opened on a video as another app opens it: it stays open with the
 * frame laid out, a drag on the video scrubs or changes the speed, and Align sets the two videos
 * side by side.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayerActivityTest {
    private lateinit var screen: ActivityController<PlayerActivity>

    private fun settle(ms: Int = 1_000) = repeat(ms / 50) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun addClip(name: String): Uri {
        val uri = Uri.parse("file:///videos/$name")
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240).apply {
            setLong(MediaFormat.KEY_DURATION, 2_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), format, ByteArray(6_000))
        return uri
    }

    /** Opens the player on a 2 s 30 fps clip; the host gives each TextureView its surface as a device does at the first draw. */
    private fun open(uri: Uri = addClip("swing.mp4"), intent: Intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4")): PlayerActivity {
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(100, 100) { i, o -> o.put(i) })
        screen = Robolectric.buildActivity(PlayerActivity::class.java, intent)
        val activity = screen.setup().get()
        for (view in listOf(activity.binding.source, activity.binding.compare)) {
            val texture = view.getChildAt(0) as TextureView
            val st = SurfaceTexture(false)
            texture.setSurfaceTexture(st)
            texture.surfaceTextureListener?.onSurfaceTextureAvailable(st, texture.width, texture.height)
        }
        settle()
        return activity
    }

    /** A finger on the middle of the video, moved by dx, dy; a first open's tip is tapped away first. */
    private fun drag(activity: PlayerActivity, dx: Float, dy: Float) {
        val video = activity.binding.source
        val xy = IntArray(2).also { video.getLocationInWindow(it) }
        val x = xy[0] + video.width / 2f
        val y = xy[1] + video.height / 2f
        val root = activity.window.decorView
        if (activity.binding.instruction.isShown) {
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            settle()
        }
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        settle()
    }

    @Test
    fun staysOpenWithTheFrameLaidOut() {
        val activity = open()
        assertFalse(activity.isFinishing)
        val video = activity.binding.source
        val root = activity.binding.root
        assertEquals(VideoPlayer.PlayerState.Pause, video.player?.state)
        // The frame fills the screen's width at the clip's 4:3 aspect.
        assertEquals(root.width, video.width)
        assertEquals(video.width * 3 / 4, video.height)
    }

    @Test
    fun aSidewaysDragMovesThePosition() {
        val activity = open()
        drag(activity, 200f, 0f)
        assertTrue(activity.viewModel.controller.primaryTrack!!.currentPosition > 0)
    }

    @Test
    fun anUpwardDragRaisesTheSpeed() {
        val activity = open()
        val before = activity.viewModel.controller.getRate()
        drag(activity, 0f, -300f)
        assertTrue(activity.viewModel.controller.getRate() > before)
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp")
    fun alignSetsTheVideosSideBySide() {
        // A compare pair: the first video is kept, then the second is opened.
        App.sessionStore.dispatch(SetPrimaryVideo(addClip("first.mp4")))
        val activity = open(addClip("second.mp4"))
        activity.binding.rightControlBar.buttonMenu.ref.performClick()
        settle()
        activity.findViewById<View>(R.id.align).performClick()
        settle()
        val source = activity.binding.sourceFrame
        val compare = activity.binding.compareFrame
        assertEquals(compare.right, source.left)
        assertTrue(compare.width > 0 && source.width > 0)
        assertEquals(activity.binding.root.width, compare.width + source.width)
    }

    @Test
    fun aDragThatAParentTakesOverEndsTheSeek() {
        val activity = open()
        val frame = activity.binding.topControlBar.scrubFrame
        val y = frame.height / 2f
        val t = SystemClock.uptimeMillis()
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        for (i in 1..5) frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, 10f + 40f * i, y, 0))
        assertEquals(SeekMode.SEEK, activity.viewModel.seekModeLive.value)
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, 210f, y, 0))
        settle()
        assertEquals(SeekMode.NONE, activity.viewModel.seekModeLive.value)
    }

    /** Taps Capture and grants the storage permission it asks for; returns whether the spinner is left showing. */
    private fun capture(activity: PlayerActivity): Boolean {
        assertEquals(View.GONE, activity.binding.loading.visibility)
        activity.binding.controlBarCapture.captureButton.ref.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        settle()
        return activity.binding.loading.visibility == View.VISIBLE
    }

    @Test
    fun aCaptureOfAVideoThatFailedToOpenLeavesNoSpinner() {
        // Nothing is registered for this file, so its player reports an error and has no frame size.
        val broken = Uri.parse("file:///videos/broken.mp4")
        assertFalse(capture(open(broken)))
        // The same in a compare pair whose first video failed.
        App.sessionStore.dispatch(SetPrimaryVideo(broken))
        assertFalse(capture(open(addClip("second.mp4"))))
    }

    @Test
    fun theNotificationNoLongerReachesAClosedPlayer() {
        App.sessionStore.dispatch(SetBackgroundPlayback(true))
        val uri = addClip("swing.mp4")
        // Opened from the app's own list, so background play applies.
        val activity = open(uri, Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).setData(uri))
        var reached = 0
        activity.viewModel.controller.onWarning = { reached++ }
        screen.stop().destroy()
        val service = Robolectric.buildService(UgotoruForegroundService::class.java).create().get()
        service.onStartCommand(Intent(RuntimeEnvironment.getApplication(), UgotoruForegroundService::class.java).setAction("play"), 0, 1)
        settle()
        assertEquals(0, reached)
    }
}
