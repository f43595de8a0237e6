/*
 * Handles each player state event by checking the playback mode. Only in Secondary mode does it
 * copy the view's current status into the view model's player status. In any other mode the call
 * has no effect.
 */
package com.dramelin.ugotoru.modules.player

import app.codec.PlaybackController
import app.codec.VideoPlayer

import com.dramelin.ugotoru.common.core.PlayerView

class StatusUpdateHandler(
        private val view: PlayerView,
        private val activity: PlayerActivity
) : Function1<VideoPlayer.PlayerState, Unit> {
    override fun invoke(it: VideoPlayer.PlayerState) {
        // The event is ignored; status is copied only in Secondary mode.
        if (activity.viewModel.playback.mode == PlaybackController.PlayMode.Secondary) {
            activity.viewModel.playerStatus.update(view.status)
        }
    }
}
