package app.settings.item

import android.content.Context
import app.format.TimeFormat
import java.util.Date

/** A date in the locale's default date-and-time format. */
internal fun TimeFormat.formatDateDefault(date: Date, context: Context): CharSequence =
        formatDate(date, context)
