/*
 * Drives VideoPlayer against Robolectric's shadow media extractor, codec and audio track. Each
 * playback test registers fake tracks under a file URI, installs decoders that copy input to
 * output, prepares a player on a throwaway SurfaceTexture, and then waits on the player's
 * callbacks. Those tests synchronise with the player only through waitFor. The sound test also
 * writes the Fast audio setting into the shared App.sessionStore first.
 */
package app.codec

import android.app.Application
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.view.Surface
import app.video.action.SetFastAudioSettings
import com.dramelin.ugotoru.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The engine opens a video, shows its first frame, plays it through to the end and reports End;
 * above 1x it feeds sound only with the Fast audio setting on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerTest {

    /**
     * Polls every 5 ms for up to 10 s and idles the main looper on each turn, so callbacks the
     * player posts there can run; the final assert makes a timeout fail the test rather than fall
     * through.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    @Test
    fun preparesPlaysToTheEndAndReportsIt() {
        val context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("file:///videos/swing.mp4")
        // A 320x240 AVC track of 1,000,000 µs at 30 fps; the asserts after prepare expect exactly
        // these numbers back from the player.
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240).apply {
            setLong(MediaFormat.KEY_DURATION, 1_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), format, ByteArray(3_000))
        // The decoder only copies each input buffer to its output, so frames flow without real
        // decoding; 100 and 100 are the input and output buffer sizes given to the shadow codec.
        ShadowMediaCodec.addDecoder(
            "video/avc",
            ShadowMediaCodec.CodecConfig(100, 100) { input, output -> output.put(input) }
        )

        val player = VideoPlayer()
        // Every state change is recorded, so the list check below covers the whole order, not just
        // the last state.
        val states = mutableListOf<VideoPlayer.PlayerState>()
        player.onStateChanged = { states.add(it) }
        var ready = false
        var error: Exception? = null
        val surface = Surface(SurfaceTexture(0))
        player.prepare(context, uri, surface) { _, e ->
            error = e
            ready = true
        }
        waitFor { ready }
        assertNull(error)
        assertEquals(1_000_000L, player.durationUs)
        assertEquals(30, player.frameRate)
        assertEquals(320, player.videoWidth)
        assertEquals(240, player.videoHeight)
        // endTime starts at the full duration, 1,000,000 µs.
        assertEquals(1_000_000L, player.endTime)

        var ended = false
        // onEnd is assigned before resumeAt, so even an early end reaches the flag.
        player.onEnd = { ended = true }
        player.resumeAt()
        waitFor { ended }
        assertEquals(VideoPlayer.PlayerState.End, player.state)
        // Pause comes once prepare has shown the first frame, Play comes from resumeAt, and End
        // comes from running out of samples.
        assertEquals(listOf(VideoPlayer.PlayerState.Pause, VideoPlayer.PlayerState.Play, VideoPlayer.PlayerState.End), states)
        // At the end, the position sits exactly on the duration.
        assertEquals(1_000_000L, player.currentPosition)
        player.release()
        surface.release()
    }

    @Test
    fun aFileWithoutVideoIsReportedAsAnError() {
        val context = RuntimeEnvironment.getApplication()
        // The file has only an audio track, so there is no video track to pick.
        val uri = Uri.parse("file:///videos/voice.m4a")
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(context, uri),
            MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 2),
            ByteArray(100)
        )
        val player = VideoPlayer()
        var reported: Exception? = null
        // passed starts as the player itself, so null afterwards shows the prepare callback ran
        // and handed back no player.
        var passed: VideoPlayer? = player
        player.onError = { reported = it }
        val surface = Surface(SurfaceTexture(0))
        player.prepare(context, uri, surface) { p, _ -> passed = p }
        waitFor { reported != null }
        assertNull(passed)
        // A failed prepare leaves the player in Stop.
        assertEquals(VideoPlayer.PlayerState.Stop, player.state)
        player.release()
        surface.release()
    }

    @Test
    fun atDoubleSpeedSoundFollowsTheFastAudioSetting() {
        // Each run uses its own path, so its tracks sit under a fresh data source and the two
        // runs' registrations stay apart.
        assertFalse(feedsAudioAtDoubleSpeed(false, "file:///videos/quiet.mp4"))
        assertTrue(feedsAudioAtDoubleSpeed(true, "file:///videos/loud.mp4"))
    }

    private fun feedsAudioAtDoubleSpeed(fastAudio: Boolean, path: String): Boolean {
        // The setting is dispatched to the shared store before the player is built, so it is in
        // place for the whole run.
        App.sessionStore.dispatch(SetFastAudioSettings(fastAudio))
        val context = RuntimeEnvironment.getApplication()
        val source = DataSource.toDataSource(context, Uri.parse(path))
        // The video track carries 9,000 bytes and the audio track 3,000; both decoders share one
        // copying config.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240).apply {
            setLong(MediaFormat.KEY_DURATION, 1_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }, ByteArray(9_000))
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 2), ByteArray(3_000))
        val copy = ShadowMediaCodec.CodecConfig(100, 100) { input, output -> output.put(input) }
        ShadowMediaCodec.addDecoder("video/avc", copy)
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", copy)
        // An AtomicBoolean is used because the writes come from the player's audio worker, not
        // from the test thread.
        val fed = AtomicBoolean(false)
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, _, _ -> fed.set(true) }
        ShadowAudioTrack.addAudioDataListener(listener)

        val player = VideoPlayer()
        val surface = Surface(SurfaceTexture(0))
        var ready = false
        player.prepare(context, Uri.parse(path), surface) { _, _ -> ready = true }
        waitFor { ready }
        // The rate is set before resumeAt, so playback starts at double speed.
        player.setRate(2f)
        var ended = false
        player.onEnd = { ended = true }
        player.resumeAt()
        // Sound is looked for until the video ends; a loaded host may start the audio worker late.
        waitFor { ended || fed.get() }
        // The listener is registered statically on ShadowAudioTrack, so it is removed before
        // another run adds its own.
        ShadowAudioTrack.removeAudioDataListener(listener)
        player.release()
        surface.release()
        // This stays false only if no audio data was written before the video ended.
        return fed.get()
    }

    @Test
    fun speedSnapsToTheLadderUnderTheCap() {
        val player = VideoPlayer()
        // With the mediumSpeeds ladder and a 2x cap, 3.3 is held at the cap of 2, and 0.63 lands
        // on the ladder step 0.6.
        player.speedSteps = PlaybackController.mediumSpeeds
        player.maxPlaybackSpeed = 2f
        player.setRate(3.3f)
        assertEquals(2f, player.playbackSpeed)
        player.setRate(0.63f)
        assertEquals(0.6f, player.playbackSpeed)
    }
}
