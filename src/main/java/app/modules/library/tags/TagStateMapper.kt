/*
 * Wraps the whole AppState in a TagListState; ViewStateMapper selects through the shared instance.
 */
package app.modules.library.tags

import app.state.AppState

class TagStateMapper : (AppState) -> TagListViewModel.TagListState {
  override operator fun invoke(state: AppState): TagListViewModel.TagListState {
    return TagListViewModel.TagListState(state)
  }

  companion object {
    val instance = TagStateMapper()
  }
}
