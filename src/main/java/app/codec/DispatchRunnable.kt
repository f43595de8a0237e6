/*
 * Runnable that returns playback to the start for the controller's current mode, then runs the
 * completion.
 */
package app.codec

private class DispatchRunnable(private val playback: PlaybackController, private val track: VideoPlayer, private val completion: () -> Unit) : Runnable {
    override fun run() {
        when (playback.mode) {
            PlaybackController.PlayMode.Primary -> track.seekToStart(completion)
            // With no secondary track, nothing seeks and the completion never runs.
            PlaybackController.PlayMode.Secondary -> playback.secondaryTrack?.seekToStart(completion)
            PlaybackController.PlayMode.Sync -> playback.seekTo(track.startTime, completion = completion)
        }
    }
}
