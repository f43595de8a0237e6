package com.dramelin.ugotoru.modules.player

import app.common.core.PlayerEvents

import com.dramelin.ugotoru.common.core.PlayerView

class StatusUpdateHandler(
        private val view: PlayerView,
        private val activity: PlayerActivity
) : Function1<PlayerEvents.PlaybackEvent, Unit> {
    override fun invoke(it: PlayerEvents.PlaybackEvent) {
        // The event is ignored; status is copied only while the playback state ordinal is 1.
        if (activity.viewModel.playback.state.ordinal == 1) {
            activity.viewModel.playerStatus.update(view.status)
        }
    }
}
