/*
 * Turns the last AppState into a VideoListState by handing the whole state to that type's
 * constructor.
 */
package app.videolist

import app.state.AppState
import app.videolist.VideoPageViewModel.VideoListState

@Suppress("unused")
object FrameStateMapper : (
        @JvmSuppressWildcards
        AppState) -> @JvmSuppressWildcards VideoListState {
    /**
     * @param state last app state
     */
    override fun invoke(state: AppState) = VideoListState(state)
}
