/*
 * A Runnable that sets the player view's video size and then requests a new layout.
 */
package app.codec

class SizeUpdater(private val owner: PlayerViewHost, private val width: Int, private val height: Int) :
    Runnable {
    override fun run() {
        owner.playerView.videoWidth = width
        owner.playerView.videoHeight = height
        owner.playerView.requestLayout()
    }
}
