/*
 * Seek callback that resumes the given player only if the view model still reports playing.
 */
package app.mirror.camera

import app.codec.VideoPlayer

class SeekOnResumeTask(private val encoder: VideoPlayer,
                       private val playback: MirrorViewModel) : () -> Unit {
    override fun invoke() {
        if (playback.isPlaying) {
            encoder.resumeAt()
        }
    }
}
