/*
 * Selector that maps the store's AppState to a StatusViewModel.State, using the fragment's
 * context, which must still be attached.
 */
package app.ui.dialog.status

import app.state.AppState

class CreateStatusViewModel(
  private val outer: StatusDialogFragment
) : (AppState) -> StatusViewModel.State {

  override fun invoke(state: AppState): StatusViewModel.State {
    val context = outer.requireContext()
    return StatusViewModel.State(context, state)
  }
}
