/*
 * Handles a dialog button that clears the start date: it restores the default start label, sets
 * the criteria's termStart to null, then dispatches the updated filter.
 */
package app.filter.date

import android.app.DatePickerDialog
import android.content.DialogInterface
import com.dramelin.ugotoru.R

class ClearStartDateListener(
    val dialog: DatePickerDialog,
    val viewModel: FilterDateViewModel
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        viewModel.startDateLabel.setValue(
            this.dialog.context.getString(R.string.filter_start_date))
        viewModel.criteria.termStart = null
        viewModel.applyFilter()
    }
}
