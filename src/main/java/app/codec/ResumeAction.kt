/*
 * Resumes play once when the saved state is Play, clearing that state before calling play.
 */
package app.codec

private class ResumeAction(private val playback: PlaybackController) : () -> Unit {
    override fun invoke() {
        if (playback.pendingState == VideoPlayer.PlayerState.Play) {
            playback.pendingState = null
            playback.play()
        }
    }
}
