/*
 * Looks up the video that matches the player's current uri and makes it the primary video in the
 * session store when found. It then finishes the player activity whether or not a match exists.
 */
package app.playback

import app.video.action.SetPrimaryVideo
import com.dramelin.ugotoru.App

class StartCompareAction(
    private val owner: CompareClickHandler
) : () -> Unit {

    override fun invoke() {
        val sessionStore = App.sessionStore
        val state = App.sessionStore.state
        val video = state.findVideoByUri(owner.menu.requireContext(), owner.activity.viewModel.uri)
        if(video != null) {
            sessionStore.dispatch(SetPrimaryVideo(video.getUri(owner.menu.requireContext())))
        }
        owner.activity.finish()
    }
}
