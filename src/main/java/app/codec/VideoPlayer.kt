package app.codec

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.PlaybackParams
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface
import androidx.annotation.StringRes
import com.dramelin.ugotoru.App
import kotlin.math.abs

/**
 * Plays one video file onto a Surface. The video track is decoded with MediaExtractor and
 * MediaCodec one frame at a time on the player's own thread, paced against the wall clock times
 * the playback speed (PlaybackRunnable kind 1); the audio track goes through a second extractor
 * and codec into an AudioTrack on another thread (PlaybackRunnable kind 0). Every callback is
 * delivered on the main thread.
 */
class VideoPlayer {

    enum class PlayerState { Stop, Play, Pause, End }

    /** The work of one playing spell: the player and the speed it plays at. */
    class PlaybackTask(@JvmField val videoPlayer: VideoPlayer, @JvmField val speed: Float)

    /** Recorded when decoding falls more than a second (times the speed) behind the clock. */
    inner class PerformanceWarningException : Exception("decoding fell behind at speed $playbackSpeed")

    /** Reports a warning string (0 clears it) to the listener set with setOnWarning. */
    inner class WarningNotifier {
        fun showWarning(@StringRes res: Int) = post { warningListener(res) }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var thread: HandlerThread? = null
    private var handler: Handler? = null

    private var extractor: MediaExtractor? = null
    private var decoder: MediaCodec? = null
    private var inputDone = false

    @JvmField val videoBufferInfo = MediaCodec.BufferInfo()
    @JvmField val audioBufferInfo = MediaCodec.BufferInfo()
    @JvmField var audioExtractor: MediaExtractor? = null
    @JvmField var audioDecoder: MediaCodec? = null
    @JvmField var audioTrack: AudioTrack? = null
    /** How long the audio track holds sound before it is heard, in ms. */
    @JvmField var audioLatency = 0L
    @JvmField @Volatile var stopRequested = false
    private var audioThread: Thread? = null

    @JvmField @Volatile var state = PlayerState.Stop
    @JvmField @Volatile var currentPosition = 0L
    @JvmField @Volatile var startTime = 0L
    @JvmField @Volatile var endTime = Long.MAX_VALUE
    @Volatile var loop = false
    var durationUs = 0L
        private set
    var frameRate = 30
        private set
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set

    @Volatile var playbackSpeed = 1.0f
    var maxPlaybackSpeed = 4.0f
    @set:JvmName("assignSpeedSteps")
    var speedSteps: Array<Float> = PlaybackController.coarseSpeeds

    var onEnd: (Boolean) -> Unit = { loop -> if (loop) seekToStart { resumeAt() } }
    var onPositionChanged: (Long) -> Unit = {}
    var onError: (Exception?) -> Unit = {}
    var onStateChanged: (PlayerState) -> Unit = {}
    private var warningListener: (Int) -> Unit = {}
    @JvmField val onWarning = WarningNotifier()

    @Volatile private var timerSpeed: Float? = null
    private val frameDurationUs get() = 1_000_000L / frameRate

    fun setOnWarning(listener: (Int) -> Unit) {
        warningListener = listener
    }

    fun setSpeedSteps(steps: Array<Float>) {
        speedSteps = steps
    }

    private fun post(block: () -> Unit) {
        mainHandler.post { block() }
    }

    private fun work(delayMs: Long = 0L, block: () -> Unit) {
        handler?.postDelayed({ block() }, delayMs)
    }

    /**
     * Opens the file, sets up both decoders, shows the first frame and reports back through
     * onError(null) and completion(this, null), or through both with the exception.
     */
    fun prepare(context: Context, uri: Uri, surface: Surface, completion: (VideoPlayer?, Exception?) -> Unit) {
        val t = HandlerThread("VideoPlayer").apply { start() }
        thread = t
        handler = Handler(t.looper)
        work {
            try {
                val ex = MediaExtractor().apply { setDataSource(context, uri, null) }
                extractor = ex
                val track = (0 until ex.trackCount).firstOrNull { mime(ex.getTrackFormat(it)).startsWith("video/") }
                    ?: throw IllegalArgumentException("no video track: $uri")
                ex.selectTrack(track)
                val format = ex.getTrackFormat(track)
                durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
                if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = try {
                        format.getInteger(MediaFormat.KEY_FRAME_RATE)
                    } catch (e: ClassCastException) {
                        format.getFloat(MediaFormat.KEY_FRAME_RATE).toInt()
                    }.coerceAtLeast(1)
                }
                val rotation = if (format.containsKey(MediaFormat.KEY_ROTATION)) format.getInteger(MediaFormat.KEY_ROTATION) else 0
                val w = format.getInteger(MediaFormat.KEY_WIDTH)
                val h = format.getInteger(MediaFormat.KEY_HEIGHT)
                videoWidth = if (rotation % 180 == 0) w else h
                videoHeight = if (rotation % 180 == 0) h else w
                if (endTime == Long.MAX_VALUE) endTime = durationUs
                decoder = MediaCodec.createDecoderByType(mime(format)).apply {
                    configure(format, surface, null, 0)
                    start()
                }
                prepareAudio(context, uri)
                seekInternal(0L)
                setState(PlayerState.Pause)
                post {
                    onError(null)
                    completion(this, null)
                }
            } catch (e: Exception) {
                post {
                    onError(e)
                    completion(null, e)
                }
            }
        }
    }

    private fun mime(format: MediaFormat) = format.getString(MediaFormat.KEY_MIME) ?: ""

    /** A file without a playable audio track simply plays silent. */
    private fun prepareAudio(context: Context, uri: Uri) {
        try {
            val ex = MediaExtractor().apply { setDataSource(context, uri, null) }
            val track = (0 until ex.trackCount).firstOrNull { mime(ex.getTrackFormat(it)).startsWith("audio/") }
            if (track == null) {
                ex.release()
                return
            }
            ex.selectTrack(track)
            val format = ex.getTrackFormat(track)
            audioDecoder = MediaCodec.createDecoderByType(mime(format)).apply {
                configure(format, null, null, 0)
                start()
            }
            audioExtractor = ex
            setupAudioTrack(format)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** (Re)creates the AudioTrack for the decoder's output format. */
    fun setupAudioTrack(format: MediaFormat) {
        audioTrack?.release()
        val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val channelMask = if (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val encoding = if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) format.getInteger(MediaFormat.KEY_PCM_ENCODING) else AudioFormat.ENCODING_PCM_16BIT
        val size = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding) * 2
        val track = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
            .setAudioFormat(AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(encoding).build())
            .setBufferSizeInBytes(size)
            .build()
        audioTrack = track
        audioLatency = track.bufferSizeInFrames * 1000L / sampleRate
        if (state == PlayerState.Play) {
            applyAudioSpeed(playbackSpeed)
            track.play()
        }
    }

    private fun applyAudioSpeed(speed: Float) {
        try {
            audioTrack?.playbackParams = PlaybackParams().setSpeed(speed)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setState(newState: PlayerState) {
        state = newState
        post {
            onStateChanged(newState)
            if (newState == PlayerState.End) onEnd(loop)
        }
    }

    /**
     * Decodes the next video frame. flags 0 renders it to the surface, 1 drops it. At the end of
     * the stream the frame time becomes the duration, so playback reaches its end.
     */
    fun decodeVideoFrame(flags: Int): Boolean {
        val codec = decoder ?: return false
        val index = nextOutput(codec, extractor ?: return false)
        if (index < 0) return false
        codec.releaseOutputBuffer(index, flags == 0)
        return true
    }

    /** Feeds the decoder until it gives a frame; -1 at the end of the stream (or on release). */
    private fun nextOutput(codec: MediaCodec, ex: MediaExtractor): Int {
        while (!stopRequested) {
            if (!inputDone) {
                val index = codec.dequeueInputBuffer(10_000)
                if (index >= 0) {
                    val size = ex.readSampleData(codec.getInputBuffer(index)!!, 0)
                    if (size < 0) {
                        codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        inputDone = true
                    } else {
                        codec.queueInputBuffer(index, 0, size, ex.sampleTime, 0)
                        ex.advance()
                    }
                }
            }
            val out = codec.dequeueOutputBuffer(videoBufferInfo, 10_000)
            if (out >= 0) {
                if (videoBufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    codec.releaseOutputBuffer(out, false)
                    videoBufferInfo.presentationTimeUs = durationUs
                    return -1
                }
                return out
            }
        }
        return -1
    }

    /** Moves to the first frame at (or within half a frame before) the given time and shows it. */
    private fun seekInternal(timeUs: Long) {
        val codec = decoder ?: return
        val ex = extractor ?: return
        val target = timeUs.coerceIn(0L, maxOf(durationUs - frameDurationUs, 0L))
        ex.seekTo(target, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        codec.flush()
        inputDone = false
        while (true) {
            val index = nextOutput(codec, ex)
            if (index < 0) break
            val reached = videoBufferInfo.presentationTimeUs >= target - frameDurationUs / 2
            codec.releaseOutputBuffer(index, reached)
            if (reached) break
        }
        updatePosition(this, minOf(videoBufferInfo.presentationTimeUs, durationUs))
    }

    /** Stops playing (and any position timer); the state becomes Pause unless it is Stop. */
    fun pause() {
        timerSpeed = null
        if (state == PlayerState.Play || state == PlayerState.End) setState(PlayerState.Pause)
        work {
            audioThread?.join()
            audioTrack?.pause()
        }
    }

    /**
     * Plays from the current position. A non-zero startWallMs is the wall-clock time at which
     * media time 0 would have played at the current speed; the position is put in step with it.
     */
    @JvmOverloads
    fun resumeAt(startWallMs: Long = 0L) {
        timerSpeed = null
        if (state == PlayerState.Stop) return
        work {
            if (state == PlayerState.Play) return@work
            if (startWallMs > 0L) {
                val target = ((System.currentTimeMillis() - startWallMs) * playbackSpeed * 1000).toLong()
                if (abs(target - currentPosition) > frameDurationUs) seekInternal(target)
            }
            if (currentPosition >= endTime) seekInternal(startTime)
            play()
        }
    }

    /** Runs on the player thread: starts the audio worker and paces video until play stops. */
    private fun play() {
        val task = PlaybackTask(this, playbackSpeed)
        audioThread?.join()
        setState(PlayerState.Play)
        // Above 1x sound plays only with the Fast audio setting on.
        audioExtractor?.takeIf { task.speed <= 1f || App.sessionStore.state.fastAudioSettings }?.let { ex ->
            ex.seekTo(currentPosition, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            audioDecoder?.flush()
            audioTrack?.flush()
            applyAudioSpeed(task.speed)
            audioTrack?.play()
            audioThread = Thread(PlaybackRunnable(0, task), "VideoPlayer-audio").apply { start() }
        }
        PlaybackRunnable(1, task).run()
    }

    /**
     * Seeks to a time in µs. With resume, a player that was playing plays on afterwards.
     */
    fun seekToPosition(timeUs: Long, resume: Boolean, completion: () -> Unit) {
        val wasPlaying = state == PlayerState.Play
        pause()
        work {
            seekInternal(timeUs)
            post(completion)
            if (resume && wasPlaying) resumeAt()
        }
    }

    /** Steps the given number of frames from the current one (0 shows the current frame again). */
    fun seekToFrame(frames: Int, resume: Boolean, completion: () -> Unit) {
        val wasPlaying = state == PlayerState.Play
        pause()
        work {
            seekInternal(currentPosition + frames * frameDurationUs)
            post(completion)
            if (resume && wasPlaying) resumeAt()
        }
    }

    fun seekToStart(completion: () -> Unit) = seekToPosition(startTime, false, completion)

    /** The same as seekToPosition, under the names the thumbnail editor uses. */
    fun seekTo(timeUs: Long, resume: Boolean, completion: () -> Unit) = seekToPosition(timeUs, resume, completion)
    val currentTime get() = currentPosition

    /**
     * With a speed, moves the position by intervalMs × speed every intervalMs until pause (used to
     * hold fast-forward and rewind; the speed may be negative). Without one, plays on from the
     * current position after intervalMs, at the playback speed.
     */
    fun startPositionTimer(intervalMs: Long, speed: Float?) {
        if (speed == null) {
            work(intervalMs) {
                // The audio worker plays on; only the video catches up
                if (state != PlayerState.Play) return@work
                seekInternal(currentPosition)
                PlaybackRunnable(1, PlaybackTask(this, playbackSpeed)).run()
            }
            return
        }
        timerSpeed = speed
        val step = object : Runnable {
            override fun run() {
                val s = timerSpeed ?: return
                val next = (currentPosition + (intervalMs * 1000 * s).toLong()).coerceIn(startTime, minOf(endTime, durationUs))
                seekInternal(next)
                if (next > startTime && next < minOf(endTime, durationUs)) handler?.postDelayed(this, intervalMs)
            }
        }
        handler?.postDelayed(step, intervalMs)
    }

    /**
     * Sets the speed to the step of the ladder nearest the rate, at most maxPlaybackSpeed. A playing
     * player goes on at the new speed.
     */
    fun setRate(rate: Float) {
        val capped = speedSteps.filter { it <= maxPlaybackSpeed }.ifEmpty { speedSteps.toList() }
        playbackSpeed = capped.minByOrNull { abs(it - rate) } ?: rate
        if (state == PlayerState.Play) {
            pause()
            resumeAt()
        }
    }

    /** Stops both workers and frees the codecs, extractors, track and thread. */
    fun release() {
        timerSpeed = null
        stopRequested = true
        state = PlayerState.Stop
        work {
            audioThread?.join()
            listOf({ decoder?.stop() }, { decoder?.release() }, { extractor?.release() },
                { audioDecoder?.stop() }, { audioDecoder?.release() }, { audioExtractor?.release() },
                { audioTrack?.release() }).forEach { runCatching(it) }
            decoder = null
            audioDecoder = null
            audioTrack = null
            thread?.quitSafely()
        }
    }

    companion object {
        /** Records a new position and reports it. */
        @JvmStatic
        fun updatePosition(player: VideoPlayer, position: Long) {
            player.currentPosition = position
            player.post { player.onPositionChanged(position) }
        }
    }
}
