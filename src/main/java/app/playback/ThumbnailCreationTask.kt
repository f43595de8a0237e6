/*
 * Requests two thumbnail strips from the view model's image helper, one for the primary video and
 * one for the compare video. The callback's index routes each resulting bitmap into the matching
 * slot of the view model's controls.
 */
package app.playback

import android.graphics.Bitmap

class ThumbnailCreationTask(
    private val viewModel: PlaybackViewModel,
    private val thumbnailWidth: Int,
    private val thumbnailHeight: Int
) {
    suspend fun createThumbnail() {
        val imageHelper = viewModel.imageHelper
        imageHelper.createThumbnail(
            viewModel.uri,
            viewModel.duration,
            thumbnailWidth,
            thumbnailHeight,
            ThumbnailCallback(0, this))

        // Without a player, or without its duration, no compare thumbnail is requested.
        val playerTime = viewModel.videoHolder.videoPlayer?.durationUs ?: return
        // Scales the strip width by the ratio of the player's duration to the main duration. For
        // example, width 1000 with player duration 5000000 and main duration 10000000 gives 500.
        val playerWidth = ((thumbnailWidth * playerTime).toFloat()
                / viewModel.duration.toFloat()).toInt()
        if(playerWidth < 0) return

        imageHelper.createThumbnail(
            viewModel.compareUri,
            playerTime,
            playerWidth,
            thumbnailHeight,
            ThumbnailCallback(1, this))
    }

    class ThumbnailCallback(
        private val index: Int,
        private val task: ThumbnailCreationTask
    ) : (Bitmap?, String?) -> Unit {

        override fun invoke(bitmap: Bitmap?, errorMessage: String?) {
            if(index == 0) {
                bitmap?.also {
                    task.viewModel.controls.primaryThumbnail.postValue(it)
                }
            } else {
                bitmap?.also {
                    task.viewModel.controls.secondaryThumbnail.postValue(it)

                    task.viewModel.controls.setPosition(task.viewModel.scrubber.position())

                    // Negates the bitmap width and scales it by the scrubber ratio, so width 500
                    // at ratio 0.4 gives an offset of -200.
                    val offset = -1 * it.width.toFloat()
                    task.viewModel.controls.setOffset(offset * task.viewModel.scrubber.ratio())
                }
            }
        }
    }

}
