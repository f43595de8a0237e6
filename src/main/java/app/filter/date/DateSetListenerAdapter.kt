/*
 * Wraps a Kotlin lambda as a DatePickerDialog.OnDateSetListener, passing the picker, year, month
 * and day through unchanged.
 */
package app.filter.date

import android.app.DatePickerDialog
import android.widget.DatePicker

class DateSetListenerAdapter(
    val callback: (DatePicker, Int, Int, Int) -> Unit
): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        callback(view, year, month, dayOfMonth)
    }
}
