/*
 * Encodes frames drawn on inputSurface into 1280×720 H.264 and passes each one, copied into a
 * MirrorBuffer, to frameListener. It can also decode such buffers onto a surface. Encoder output
 * arrives asynchronously in CodecCallback, which delivers frames only while running is true and
 * only from the first key frame on. Between calls, CodecCallback carries firstPts, ptsOffset and
 * framesSinceKey. The decoder is driven synchronously by decodeUntil and must be configured first,
 * either by startDecoder or, with sync set, by the encoder's output format change.
 */
package app.codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface
import app.frame.MirrorBuffer
import app.getVideoHeight
import app.getVideoWidth
import java.nio.ByteBuffer

class FrameCodec(private val _surface: Surface, private val sync: Boolean) {

    val encoder: MediaCodec = MediaCodec.createEncoderByType("video/avc")

    val decoder: MediaCodec = MediaCodec.createDecoderByType("video/avc")

    val codecCallback = CodecCallback()

    val bufferInfo = MediaCodec.BufferInfo()

    var frameListener: (MirrorBuffer) -> Unit = NoopFrameListener

    /**
     * Zero until the first key frame is delivered. After that it holds the timestamp of the
     * previous encoder output, so each output's gap from the one before can be added to ptsOffset.
     */
    var firstPts = 0L

    /**
     * While false, encoder outputs are released without being delivered and firstPts is left
     * unchanged.
     */
    var running = false

    /**
     * Starts at the time passed to startDecoder and grows by each gap between outputs. For
     * example, start 5000 with outputs at 1,000,000 and 1,033,333 gives 5000, then 38,333.
     */
    var ptsOffset = 0L

    /**
     * Passed unchanged into every MirrorBuffer; nothing in this class changes rate or sampleCount.
     */
    var rate = 0f

    var sampleCount = 0

    val inputSurface: Surface

    var outputFormat = MediaFormat()

    /**
     * Reset to 0 on each key frame and incremented on every other delivered frame.
     */
    var framesSinceKey = 0

    init {
        // 1280×720 at 8388608 bits per second and 30 fps, with a key frame requested each second.
        // The surface color format means frames come from inputSurface rather than from input
        // buffers.
        val format = MediaFormat.createVideoFormat("video/avc", 1280, 720)
        format.setInteger("bitrate", 8388608)
        format.setInteger("frame-rate", 30)
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger("i-frame-interval", 1)
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        // The input surface has to be created after configure and before start.
        inputSurface = encoder.createInputSurface()
        encoder.setCallback(codecCallback)
        encoder.start()
    }

    object NoopFrameListener : (MirrorBuffer) -> Unit {
        override fun invoke(buffer: MirrorBuffer) {}
    }

    inner class CodecCallback : MediaCodec.Callback() {
        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {}

        override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
            if (running) {
                val isKey = (info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
                // Output starts at the first key frame
                if (firstPts == 0L) {
                    if (!isKey) {
                        codec.releaseOutputBuffer(index, false)
                        return
                    }
                    firstPts = info.presentationTimeUs
                }
                val buffer: ByteBuffer? = codec.getOutputBuffer(index)
                if (buffer != null) {
                    if (isKey) {
                        framesSinceKey = 0
                    } else {
                        framesSinceKey++
                    }
                    ptsOffset += info.presentationTimeUs - firstPts
                    // The bytes are copied because the codec buffer is handed back to the encoder
                    // right after this call.
                    frameListener(
                        MirrorBuffer(ByteArray(buffer.remaining()).also { buffer.get(it) }, info, ptsOffset, rate, sampleCount, framesSinceKey, getVideoWidth(outputFormat), getVideoHeight(outputFormat))
                    )
                }
                // Updated even when no buffer was returned, so the next gap is measured from this
                // output.
                firstPts = info.presentationTimeUs
            }
            codec.releaseOutputBuffer(index, false)
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            // With sync set, the decoder is reset and reconfigured with the encoder's new format
            // so that it renders the encoded stream onto the constructor's surface.
            outputFormat = format
            if (sync) {
                decoder.reset()
                decoder.configure(format, _surface, null, 0)
                decoder.start()
            }
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            e.printStackTrace()
        }
    }

    // Renders the decoded frame whose timestamp matches targetTimeUs (or the first one if negative)
    fun decodeUntil(vb: MirrorBuffer, targetTimeUs: Long?): Boolean {
        // Returns true only when a frame is rendered; a null target drops the first decoded frame
        // and returns false. The 30 ms limit is checked only between dequeues, and each dequeue
        // may wait up to 100 ms.
        try {
            val startTime = System.currentTimeMillis()
            var inputIndex = MediaCodec.INFO_TRY_AGAIN_LATER
            while (true) {
                if (inputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (System.currentTimeMillis() - startTime > 30L) {
                        return false
                    }
                    inputIndex = decoder.dequeueInputBuffer(100000L)
                    continue
                }
                if (inputIndex < 0) {
                    return false
                }
                decoder.getInputBuffer(inputIndex)?.put(vb.buffer)
                decoder.queueInputBuffer(inputIndex, vb.offset, vb.size, vb.time, 0)
                while (true) {
                    val outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 100000L)
                    if (outputIndex >= 0) {
                        val presentationTimeUs = bufferInfo.presentationTimeUs
                        // Example: with target 66,666 and outputs 33,333 then 66,666, the first is
                        // dropped and the second is rendered.
                        if (targetTimeUs != null && targetTimeUs == presentationTimeUs) {
                            decoder.releaseOutputBuffer(outputIndex, true)
                            return true
                        }
                        if (targetTimeUs == null) {
                            decoder.releaseOutputBuffer(outputIndex, false)
                            return false
                        }
                        if (targetTimeUs < 0) {
                            decoder.releaseOutputBuffer(outputIndex, true)
                            return true
                        }
                        decoder.releaseOutputBuffer(outputIndex, false)
                        continue
                    }
                    if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        continue
                    }
                    if ((targetTimeUs ?: 0L) < 0L) {
                        return false
                    }
                    if (System.currentTimeMillis() - startTime > 30L) {
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            // Any codec exception, such as one from calling this before the decoder is configured,
            // ends in false.
            e.printStackTrace()
            return false
        }
    }

    fun startDecoder(format: MediaFormat, surface: Surface, time: Long) {
        ptsOffset = time
        decoder.reset()
        decoder.configure(format, surface, null, 0)
        decoder.start()
    }
}
