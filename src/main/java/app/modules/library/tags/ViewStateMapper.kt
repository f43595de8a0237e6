package app.modules.library.tags

import app.state.AppState
import org.rekotlin.Subscription as g

/**
 * The shared instance is passed to sessionStore.d when the fragment starts.
 */
class ViewStateMapper : (g<AppState>) -> g<TagListViewModel.TagListState> {
  override operator fun invoke(state: g<AppState>): g<TagListViewModel.TagListState> {
    return state.c(TagStateMapper.instance)
  }

  companion object {
    val instance = ViewStateMapper()
  }
}
