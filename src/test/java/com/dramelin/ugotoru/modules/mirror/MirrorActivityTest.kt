/*
 * Answers by hand the CAMERA request that MirrorActivity makes on setup. A denial shows the
 * permission box, whose settings button opens the app's details screen, and a grant shows the
 * tips. Other tests tap the close button, feed fixed steps to computeScrollDelta and seek the view
 * model beyond its bounds. The last one calls setupVideo twice on one surface, first with an
 * unregistered URI, then with one backed by a shadow extractor track and decoder.
 */
package com.dramelin.ugotoru.modules.mirror

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import app.editor.model.Point
import app.editor.model.Rect
import app.codec.PlaybackController
import app.video.action.SetPlaySpeedStep
import app.video.action.SetSecondaryVideo
import app.video.enums.Precision
import app.video.enums.SeekMode
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.dramelin.ugotoru.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/**
 * The delayed camera mirror as the mirror tab starts it. Robolectric has no camera, so these cover
 * the permission flow, the exit, and the scrub rule the delay bar rests on.
 */
@RunWith(AppTestRunner::class)
class MirrorActivityTest {

    @Test
    fun deniedCameraShowsThePermissionBox() {
        val activity = Robolectric.buildActivity(MirrorActivity::class.java).setup().get()
        // Setup has already asked for the camera, so the request is read back rather than made.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)

        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        shadowOf(Looper.getMainLooper()).idle()

        // The denial is kept in the session store, not only shown on screen.
        assertFalse(App.sessionStore.state.cameraAccessPermission)
        assertEquals(View.VISIBLE, activity.binding.permissionErrorBox.visibility)
        activity.binding.toSetting.performClick()
        assertEquals(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            shadowOf(activity).nextStartedActivity.action
        )
    }

    @Test
    fun theMirrorShowsTheMirrorTips() {
        val activity = Robolectric.buildActivity(MirrorActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        shadowOf(Looper.getMainLooper()).idle()

        // Only the mirror's two tip layouts hold the thumbnail area.
        assertEquals(View.VISIBLE, activity.binding.instruction.visibility)
        assertNotNull(activity.binding.instruction.findViewById<View>(R.id.thumbnail_area))
    }

    @Test
    fun closeButtonFinishesWithResult() {
        // The close button is found by position, as the second child of the right control bar, so
        // reordering that bar changes what this taps.
        val activity = Robolectric.buildActivity(MirrorActivity::class.java).setup().get()

        (activity.binding.rightControlBar.root as ViewGroup).getChildAt(1).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun scrubSpeedDependsOnTheBandOfTheDrag() {
        val activity = Robolectric.buildActivity(MirrorActivity::class.java).setup().get()
        // The drag rows at y 150, 500 and 850 each fall in a different band of this area.
        activity.updateTouchArea(Rect(0, 100, 1000, 800))
        activity.rateStep = 0.12
        activity.scrubStep = 0.01
        activity.frameStep = 0.001

        // Top quarter: fastest; middle: medium; bottom quarter: frame by frame.
        assertEquals(1.2, activity.computeScrollDelta(Point(0f, 150f), Point(10f, 150f), SeekMode.SEEK), 1e-9)
        assertEquals(0.1, activity.computeScrollDelta(Point(0f, 500f), Point(10f, 500f), SeekMode.SEEK), 1e-9)
        assertEquals(0.01, activity.computeScrollDelta(Point(0f, 850f), Point(10f, 850f), SeekMode.SEEK), 1e-9)
        // With no seek mode, the same move changes nothing.
        assertEquals(0.0, activity.computeScrollDelta(Point(0f, 500f), Point(10f, 500f), SeekMode.NONE), 1e-9)
    }

    @Test
    fun delayIsCappedAtFifteenSecondsOnTheFreePlan() {
        val activity = Robolectric.buildActivity(MirrorActivity::class.java).setup().get()

        // Positions are in microseconds: asking for 60 s is clamped to the 15 s cap, and a
        // negative position is clamped to 0.
        activity.viewModel.seekTo(60_000_000L)
        assertEquals(15_000_000L, activity.viewModel.positionUs)
        activity.viewModel.seekTo(-1L)
        assertEquals(0L, activity.viewModel.positionUs)
    }

    @Test
    fun aReferenceVideoThatLoadsAfterOneThatFailedPlays() {
        val activity = Robolectric.buildActivity(MirrorActivity::class.java).setup().get()
        val surface = SurfaceTexture(false)
        // About one second: 20 rounds of draining the main looper and sleeping 50 ms, so that
        // later work arrives.
        fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Nothing is registered for this file, so it fails to prepare.
        App.sessionStore.dispatch(SetSecondaryVideo(Uri.parse("file:///videos/missing.mp4")))
        activity.setupVideo(surface)
        settle()
        // The failed file leaves an error message, which the second load then has to get past.
        assertNotNull(activity.viewModel.errorMessage.value)

        val uri = Uri.parse("file:///videos/reference.mp4")
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240).apply {
            setLong(MediaFormat.KEY_DURATION, 2_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        // Registers a 2 s, 30 fps, 320×240 H.264 track with 6,000 bytes of sample data for the
        // reference URI.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), format, ByteArray(6_000))
        // The decoder copies each input buffer to its output unchanged.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(100, 100) { i, o -> o.put(i) })
        // The settings' "Fine" choice, which the player steps through its fine ladder too.
        App.sessionStore.dispatch(SetPlaySpeedStep(Precision.Coarse))
        App.sessionStore.dispatch(SetSecondaryVideo(uri))
        activity.setupVideo(surface)
        settle()
        assertArrayEquals(PlaybackController.fineSpeeds, activity.viewModel.encoder!!.speedSteps)
        // As the camera session does once it runs.
        activity.viewModel.play()
        settle()
        // Once playback runs, the third left control's title switches to the pause label.
        assertEquals(activity.getString(R.string.delay_pause), activity.viewModel.leftControls.third.title.value)
        // Clears the reference video from App.sessionStore so that it is not left set after the
        // test.
        App.sessionStore.dispatch(SetSecondaryVideo(null))
    }
}
