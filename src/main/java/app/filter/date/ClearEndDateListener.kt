/*
 * Handles a dialog button that clears the end date: it restores the default end label, sets the
 * criteria's termEnd to null, then dispatches the updated filter.
 */
package app.filter.date

import android.app.DatePickerDialog
import android.content.DialogInterface
import com.dramelin.ugotoru.R

class ClearEndDateListener(
    val dialog: DatePickerDialog,
    val viewModel: FilterDateViewModel
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        viewModel.endDateLabel.setValue(
            this.dialog.context.getString(R.string.filter_end_date))
        viewModel.criteria.termEnd = null
        viewModel.applyFilter()
    }
}
