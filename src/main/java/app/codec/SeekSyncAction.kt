/*
 * Completion step after a seek: when a secondary exists, it re-derives offset as secondary minus
 * track position, then runs the given completion.
 */
package app.codec

private class SeekSyncAction(private val playback: PlaybackController, private val track: VideoPlayer, private val completion: () -> Unit) : () -> Unit {
    override fun invoke() {
        val secondary = playback.secondaryTrack
        if (secondary != null) {
            playback.applyOffset(secondary.currentPosition - track.currentPosition)
        }
        completion()
    }
}
