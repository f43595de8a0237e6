/*
 * Keeps the tag list screen's LiveData in step with the store. A TagListState is built from
 * AppState's entity tags and the video list's current tag, and each state pushed to newState is
 * copied field by field.
 */
package app.modules.library.tags

import android.app.Application
import app.frame.Tag
import app.state.AppState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber

/**
 * Receives TagListState pushes through newState and republishes each field on its own observable.
 */
class TagListViewModel(application: Application) : AndroidViewModel(application), StoreSubscriber<TagListViewModel.TagListState> {

    internal val tags = MutableLiveData<List<Tag>>()

    internal val currentTag = MutableLiveData<Tag>()
    @JvmField
    internal val loading = MutableLiveData<Boolean>()

    /**
     * LiveData.value has to be set on the main thread, so the store must deliver states here on
     * it.
     */
    override fun newState(state: TagListState) {
        state.also {
            currentTag.value = it.currentTag
            tags.value = it.tags
        }
    }

    data class TagListState(
        val tags: List<Tag>,
        val currentTag: Tag,
    ) : StateType {

        constructor(appState: AppState) : this(
            tags = appState.entityState.tags,
            currentTag = appState.videoListState.currentTag
        )
    }
}
