package app.filter.date

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import app.context
import app.databinding.FilterSortBinding
import app.format.TimeFormat
import app.frame.FilterSetting
import app.frame.SortSettings
import app.state.AppState
import app.state.VideoListScreenState
import app.ui.dialog.BlurDialogFragment
import org.rekotlin.Store
import java.util.Date

// The names the filter and sort dialog reads the state, formats dates and finds its views by.

internal fun Store<AppState>.getState(): AppState = state
internal fun AppState.filterSort(): VideoListScreenState = videoListState
// Copies: the dialog's model changes its own and dispatches them, so the store's state is never changed in place.
internal fun VideoListScreenState.filter(): FilterSetting = filter.copy()
internal fun VideoListScreenState.sort(): SortSettings = sort.copy()
internal fun TimeFormat.formatDateDefault(date: Date, context: Context) = formatDate(date, context)
internal fun AndroidViewModel.getAppContext(): Context = context
internal fun BlurDialogFragment.setOnDismissed(action: () -> Unit) {
    onDismissed = action
}

/** The binding's view model variable. */
internal var FilterSortBinding.viewModel: FilterDateViewModel?
    get() = mViewModel
    set(value) = setViewModel(value)

/** The sort pane. */
internal val FilterSortBinding.sortView: ConstraintLayout
    get() = sortTypeFrame
/** The reset label. */
internal val FilterSortBinding.sortLabel: TextView
    get() = sortOrderLabel
