/*
 * Runs one of two playback loops, chosen by kind: kind 1 paces video decoding against the wall
 * clock and kind 0 feeds the audio decoder into an AudioTrack, while any other kind throws. Both
 * loops read and update the VideoPlayer reached through the target PlaybackTask, and both return
 * once the player's state leaves Play. The video loop decodes a frame whenever speed-scaled
 * elapsed time is ahead of decoded presentation time, and ends the player at endTime. If it falls
 * more than one speed-scaled second behind, it warns, reports to Crashlytics, moves the position
 * forward and calls startPositionTimer. The audio loop handles at most one decoded output buffer
 * per outer pass and returns when a pass yields none.
 */
package app.codec;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.codec.VideoPlayer;
import app.codec.VideoPlayer.PlaybackTask;
import app.codec.VideoPlayer.PlayerState;

import com.dramelin.ugotoru.R;

import java.nio.ByteBuffer;

public final class PlaybackRunnable implements Runnable {

    /**
     * Selects the loop in run: 0 for audio, 1 for video; in both cases target must be a
     * PlaybackTask.
     */
    public final int kind;
    public final Object target;

    public PlaybackRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ByteBuffer inputBuffer;
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            // Keeps video frames in step with the wall clock until decoding falls too far behind
            long startPresentationTimeUs = ((PlaybackTask) this.target).videoPlayer.videoBufferInfo.presentationTimeUs;
            // The start time is the wall clock plus audioLatency in milliseconds, converted to
            // microseconds; moving the start later by the latency makes elapsed time smaller, so
            // video frames come that much later.
            long currentTimeMillis = (System.currentTimeMillis() + ((PlaybackTask) this.target).videoPlayer.audioLatency) * 1000;
            // The lag limit is in the same speed-scaled microseconds as f below, so at speed 2.0
            // it is 2,000,000.
            float maxLag = 1000000L * ((PlaybackTask) this.target).speed;
            while (((PlaybackTask) this.target).videoPlayer.state == PlayerState.Play) {
                VideoPlayer videoPlayer = ((PlaybackTask) this.target).videoPlayer;
                long position = videoPlayer.currentPosition;
                long endTime = videoPlayer.endTime;
                if (position >= endTime) {
                    videoPlayer.setState(PlayerState.End);
                    return;
                }
                // Example: at speed 1.5, 400,000 µs of wall time gives f = 600,000; if the decoded
                // frames span 500,000 µs, the gap of 100,000 is positive, so one frame is decoded;
                // a gap above 1,500,000 leaves the loop; a gap of zero or less re-checks at once
                // without decoding.
                long elapsedUs = (System.currentTimeMillis() * 1000) - currentTimeMillis;
                VideoPlayer videoPlayer2 = ((PlaybackTask) this.target).videoPlayer;
                float f = ((float) elapsedUs) * ((PlaybackTask) this.target).speed;
                long decodedUs = videoPlayer2.videoBufferInfo.presentationTimeUs - startPresentationTimeUs;
                if (f - ((float) decodedUs) > maxLag) {
                    break;
                } else if (f - ((float) decodedUs) > 0) {
                    videoPlayer2.decodeVideoFrame(0);
                    VideoPlayer videoPlayer3 = ((PlaybackTask) this.target).videoPlayer;
                    VideoPlayer.updatePosition(videoPlayer3, videoPlayer3.videoBufferInfo.presentationTimeUs);
                }
            }
            // The loop ends by break on lag or by a state change, and only the lag case is still
            // in Play here.
            if (((PlaybackTask) this.target).videoPlayer.state == PlayerState.Play) {
                VideoPlayer videoPlayer4 = ((PlaybackTask) this.target).videoPlayer;
                videoPlayer4.onWarning.showWarning(R.string.playback_warning_performance_not_enough);
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(((PlaybackTask) this.target).videoPlayer.new PerformanceWarningException());
                float elapsed = ((float) ((System.currentTimeMillis() * 1000) - currentTimeMillis)) * ((PlaybackTask) this.target).speed;
                VideoPlayer videoPlayer5 = ((PlaybackTask) this.target).videoPlayer;
                long position = videoPlayer5.currentPosition;
                // position + (elapsed - (position - start)) equals start + elapsed; e.g. start 0,
                // position 2,000,000 and elapsed 3,600,000 move the position to 3,600,000, where
                // the clock says playback should be.
                VideoPlayer.updatePosition(videoPlayer5, ((long) elapsed) - (position - startPresentationTimeUs) + position);
                ((PlaybackTask) this.target).videoPlayer.startPositionTimer(0, null);
                return;
            }
            return;
        }
        // Feeds the audio decoder and writes each decoded buffer to the audio track
        while (true) {
            // Each outer pass re-reads the player's state, so a pause or stop ends audio between
            // buffers.
            VideoPlayer videoPlayer6 = ((PlaybackTask) this.target).videoPlayer;
            if (videoPlayer6.state != PlayerState.Play) {
                return;
            }
            boolean decoded = false;
            MediaCodec mediaCodec = videoPlayer6.audioDecoder;
            if (mediaCodec != null && videoPlayer6.audioExtractor != null) {
                MediaExtractor mediaExtractor = videoPlayer6.audioExtractor;
                try {
                    // Inner loop: queue at most one input sample per try, with 10,000 µs dequeue
                    // timeouts, until one output buffer comes out or stopRequested is set.
                    while (!videoPlayer6.stopRequested) {
                        int dequeueInputBuffer = mediaCodec.dequeueInputBuffer(10000);
                        if (dequeueInputBuffer >= 0 && (inputBuffer = mediaCodec.getInputBuffer(dequeueInputBuffer)) != null) {
                            int readSampleData = mediaExtractor.readSampleData(inputBuffer, 0);
                            // A negative size means the extractor has no sample left, so the
                            // buffer goes back marked as the end of the stream.
                            if (readSampleData >= 0) {
                                mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, mediaExtractor.getSampleTime(), 0);
                                mediaExtractor.advance();
                            } else {
                                mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            }
                        }
                        int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(videoPlayer6.audioBufferInfo, 10000);
                        if (dequeueOutputBuffer >= 0) {
                            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(dequeueOutputBuffer);
                            if (outputBuffer != null) {
                                AudioTrack audioTrack = videoPlayer6.audioTrack;
                                // 1 is AudioTrack.STATE_INITIALIZED; writes are skipped while the
                                // track is missing or not ready, but the buffer is still released.
                                if (audioTrack != null && audioTrack.getState() == 1) {
                                    audioTrack.write(outputBuffer, videoPlayer6.audioBufferInfo.size, 0);
                                }
                            }
                            // Releasing hands the buffer back to the codec; decoded = true makes
                            // the outer loop run another pass.
                            mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                            decoded = true;
                            break;
                        }
                        // -1 is INFO_TRY_AGAIN_LATER: if the extractor also reports -1 for both
                        // sample time and flags, no samples remain, so the inner loop ends with
                        // decoded false and run returns.
                        if (dequeueOutputBuffer == -1) {
                            if (mediaExtractor.getSampleTime() == -1 && mediaExtractor.getSampleFlags() == -1) {
                                break;
                            }
                        } else if (dequeueOutputBuffer == -2) {
                            // -2 is INFO_OUTPUT_FORMAT_CHANGED; the track is rebuilt for the new
                            // format before the next write.
                            MediaFormat outputFormat = mediaCodec.getOutputFormat();
                            videoPlayer6.setupAudioTrack(outputFormat);
                        }
                    }
                } catch (Exception e) {
                    // Any codec or extractor exception ends the inner loop with decoded still
                    // false, so run returns.
                    e.printStackTrace();
                }
            }
            if (!decoded) {
                return;
            }
        }
    }
}
