/*
 * Converts an AppState into a VideoListFrameState by passing it to that type's constructor, and
 * callers share the single companion instance.
 */
package app.videolist

import app.state.AppState

class StateWrapper : (AppState) -> VideoListViewModel.VideoListFrameState {
    override fun invoke(state: AppState): VideoListViewModel.VideoListFrameState {
        return VideoListViewModel.VideoListFrameState(state)
    }

    companion object {
        val instance = StateWrapper()
    }
}
