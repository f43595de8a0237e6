package app.modules.library.tags

import android.app.Application
import app.frame.Tag
import app.state.AppState
import androidx.lifecycle.AndroidViewModel as a
import androidx.lifecycle.MutableLiveData as s_2
import org.rekotlin.StateType as c
import org.rekotlin.StoreSubscriber as f

/**
 * Receives TagListState pushes through b and republishes each field on its own observable.
 */
class TagListViewModel(application: Application) : a(application), f<TagListViewModel.TagListState> {

    internal val tags = s_2<List<Tag>>()

    internal val currentTag = s_2<Tag>()
    @JvmField
    internal val loading = s_2<Boolean>()

    override fun newState(state: TagListState) {
        (state as TagListState).also {
            currentTag.j(it.currentTag)
            tags.j(it.tags)
        }
    }

    data class TagListState(
        val tags: List<Tag>,
        val currentTag: Tag,
    ) : c {

        /**
         * Builds the state from AppState, taking tags from entityState and the current tag from
         * videoListState.
         */
        constructor(appState: AppState) : this(
            tags = appState.entityState.tags,
            currentTag = appState.videoListState.currentTag
        )
    }
}
