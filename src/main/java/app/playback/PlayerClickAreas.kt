/*
 * Contains top-level click handlers for the player activity. The start and end area handlers each
 * toggle one bound of the play range between its full-extent value and the current position. They
 * push the new bound to playRange, pass it to uiState as a fraction of the duration, and log an
 * analytics event with the bound, position, duration and play state. onLongPressUp pauses every
 * player, resumes playback if a Play was pending, and then syncs the displayed rate.
 */
package app.playback

import android.os.Bundle
import android.view.View
import app.codec.VideoPlayer
import app.getAppContext
import app.player.state.PlaybackState
import app.player.state.RangeBound
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics

fun onClickEndArea(activity: PlayerActivity, clickedView: View) {

    val green = activity.binding.source
    // This is a toggle. If the end is at the full duration, it moves to the current time;
    // otherwise it goes back to the full duration. For example, with duration 10_000_000 and
    // current time 4_000_000, one click gives 4_000_000 and the next click gives 10_000_000.
    green.endTime = if (green.endTime == green.duration) green.currentTime else green.duration

    val viewModel = (activity.viewModel)
    val endTime = green.endTime
    viewModel.playRange.setEnd(endTime)
    // For example, 4_000_000 / 10_000_000 gives 0.4. Because this is float division, a zero
    // duration gives NaN or Infinity instead of throwing.
    val position = endTime.toFloat() / viewModel.durationUs()
    viewModel.uiState.endPosition.update(position)
    val bound = RangeBound.end

    val context = getAppContext(viewModel)
    // Integer division truncates, so 9_500_000 microseconds is logged as 9 seconds.
    val durationSec = viewModel.durationUs() / 1000000
    val isPlaying = viewModel.isPlaying
    val bundle = Bundle()

    bundle.putString("type", bound.name)
    bundle.putFloat("position", position)
    bundle.putLong("duration", durationSec)
    // The logged state reflects whether playback was running at the moment of the click.
    val state = if (isPlaying) {
        PlaybackState.playing
    } else {
        PlaybackState.ready
    }
    bundle.putString("state", state.name)

    // event names use underscores instead of hyphens
    FirebaseAnalytics.getInstance(context).logEvent(
        "action_player_change-playrange".replace("-", "_"), bundle
    )
}

fun onClickStartArea(activity: PlayerActivity, clickedView: View) {

    val green = activity.binding.source
    // This toggles the same way as the end bound: a start at 0 moves to the current time, and any
    // other start goes back to 0.
    green.startTime = if (green.startTime == 0L) green.currentTime else 0

    val viewModel = (activity.viewModel)
    val startTime = green.startTime
    viewModel.playRange.setStart(startTime)
    val position = startTime.toFloat() / viewModel.durationUs()
    viewModel.uiState.startPosition.update(position)
    val bound = RangeBound.start

    val context = getAppContext(viewModel)
    val durationSec = viewModel.durationUs() / 1000000
    val isPlaying = viewModel.isPlaying
    val bundle = Bundle()

    bundle.putString("type", bound.name)
    bundle.putFloat("position", position)
    bundle.putLong("duration", durationSec)
    val state = if (isPlaying) {
        PlaybackState.playing
    } else {
        PlaybackState.ready
    }
    bundle.putString("state", state.name)

    // event names use underscores instead of hyphens
    FirebaseAnalytics.getInstance(context).logEvent(
        "action_player_change-playrange".replace("-", "_"), bundle
    )
}

fun onLongPressUp(activity: PlayerActivity) {
    // After pausing, a pending Play request is dropped and the controller plays on.
    activity.viewModel.controller.run {
        pauseAll()
        // A pending state other than Play is left in place, and the players stay paused.
        if (pendingState == VideoPlayer.PlayerState.Play) {
            pendingState = null
            play()
        }
    }
    // The rate is read after the pause and any resume, so the UI shows the controller's current
    // rate.
    activity.viewModel.uiState.updateRate(activity.viewModel.controller.getRate())
}
