package com.dramelin.ugotoru.modules.player

import app.playback.ConfigurationRunnable
import app.playback.ScrubBoundsRunnable

import com.dramelin.ugotoru.common.core.PlayerView

/**
 * Reports a player error to the view model, then posts UI updates.
 */
class ErrorHandler(
        val view: PlayerView,
        val activity: PlayerActivity
) : Function2<PlayerView?, Exception?, Unit> {
    override fun invoke(playerView: PlayerView?, exception: Exception?) {
        // The error is reported first; then both updates run on the UI thread, configuration
        // before scrub bounds.
        activity.viewModel.playerErrors.report(playerView, exception)

        activity.runOnUiThread(ConfigurationRunnable(this))
        activity.runOnUiThread(ScrubBoundsRunnable(activity))
    }
}
