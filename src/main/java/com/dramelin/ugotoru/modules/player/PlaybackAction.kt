/*
 * Runs one fixed playback command chosen when it is built. Index 0 calls play and index 1 calls
 * pause, both on the view model's playback.
 */
package com.dramelin.ugotoru.modules.player

class PlaybackAction(
        private val index: Int,
        private val activity: PlayerActivity
) : Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> activity.viewModel.playback.play()
            1 -> activity.viewModel.playback.pause()
            else -> throw NullPointerException()
        }
    }
}
