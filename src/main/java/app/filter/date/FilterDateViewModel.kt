/*
 * Backs the date-and-weekday filter dialog using copies of the session store's filter and sort
 * settings, with the chosen dates shown as LiveData labels. The date listeners, the clear
 * listeners and the weekday toggles each change the copied criteria first and then call
 * applyFilter. applyFilter sends both copies in one UpdateFilterSort action, so the change must
 * come before the call or the old value is sent.
 */
package app.filter.date

import android.app.Application
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.format.TimeFormat
import app.frame.FilterSetting
import app.frame.SortSettings
import app.context
import app.video.action.UpdateFilterSort
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import java.util.Calendar

class FilterDateViewModel(application: Application): AndroidViewModel(application) {
    var criteria: FilterSetting

    /**
     * Not changed in this class; it goes into every dispatched action so the sort is sent again
     * along with the filter.
     */
    var options: SortSettings = App.sessionStore.state
        .videoListState.sort.copy()

    @JvmField
    val startDateLabel: MutableLiveData<CharSequence>
    @JvmField
    val endDateLabel: MutableLiveData<CharSequence>

    init {
        // Copies: the dialog changes its own and dispatches them, so the store's state is never
        // changed in place.
        criteria = App.sessionStore.state
            .videoListState.filter.copy()

        // Each label starts as the stored bound, formatted, or as the default prompt when that
        // bound is null; postValue delivers it later on the main thread, while later updates use
        // setValue.
        startDateLabel = MutableLiveData<CharSequence>().apply {
            postValue(criteria.termStart?.let {
                TimeFormat.formatDate(
                    it, application
                )
            } ?: application.getString(R.string.filter_start_date))
        }

        endDateLabel = MutableLiveData<CharSequence>().apply {
            postValue(criteria.termEnd?.let {
                TimeFormat.formatDate(
                    it, application
                )
            } ?: application.getString(R.string.filter_end_date))
        }
    }

    fun applyFilter() {
        val action = UpdateFilterSort(criteria, options)
        App.sessionStore.dispatch(action)
    }

    val startDateSetListener =
        { _: DatePicker, year: Int, month: Int, day: Int ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day, 0, 0, 0)

            startDateLabel.setValue(
                TimeFormat.formatDate(
                    calendar.time, context,
                    "yyyyMMddEEE")
            )
            criteria.termStart = calendar.time
            applyFilter()
        }

    /**
     * Example: day 15 is set as day 16 at second -1, which the lenient Calendar rolls back to
     * 23:59:59 on day 15; on day 31 of a 31-day month, the day rolls into the next month and then
     * back in the same way.
     */
    val endDateSetListener =
        { _: DatePicker, year: Int, month: Int, day: Int ->
            val calendar = Calendar.getInstance()
            // One second before the start of the following day, i.e. the end of the chosen day
            calendar.set(year, month, day.inc(), 0, 0, -1)

            endDateLabel.setValue(
                TimeFormat.formatDate(
                    calendar.time, context,
                    "yyyyMMddEEE")
            )
            criteria.termEnd = calendar.time
            applyFilter()
        }

    // The names the filter dialog's binding reads the date listeners under.
    @JvmField val onStartDateSet = startDateSetListener
    @JvmField val onEndDateSet = endDateSetListener

    /**
     * Flips one weekday code by building a new set instead of editing the old one, and shows the
     * result through the view's selected state; for example, toggling "3" in {"1","3"} gives {"1"}
     * and deselects the view.
     */
    fun toggleTag(view: View, tag: String) {
        if (criteria.weekDays.contains(tag)) {
            criteria.weekDays = criteria.weekDays.toMutableSet()
                .also { it.remove(tag) }
            view.isSelected = false
        } else {
            criteria.weekDays = criteria.weekDays.toMutableSet()
                .also { it.add(tag) }
            view.isSelected = true
        }
        applyFilter()
    }

    /** The binding's weekday toggles call this with the day's code, "0" (Sunday) to "6". */
    fun onOptionClick(view: View, code: String) = toggleTag(view, code)
}
