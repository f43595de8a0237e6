/*
 * Two playback states, ready and playing, with an empty companion object.
 */
package app.player.state

enum class PlaybackState {
    ready,
    playing;

    companion object
}
