package app.modules.library.tags

import app.state.AppState
import org.rekotlin.Subscription

/**
 * The shared instance is passed to sessionStore.subscribe when the fragment starts.
 */
class ViewStateMapper : (Subscription<AppState>) -> Subscription<TagListViewModel.TagListState> {
  override operator fun invoke(state: Subscription<AppState>): Subscription<TagListViewModel.TagListState> {
    return state.select(TagStateMapper.instance)
  }

  companion object {
    val instance = ViewStateMapper()
  }
}
