/*
 * Formats times and durations as text. Dates go through a locale-best pattern built from a
 * skeleton, and durations become signed clock-style strings.
 */
package app.format

import android.content.Context
import android.text.format.DateFormat
import app.locale
import java.util.Date

object TimeFormat {
    /**
     * The default skeleton asks for year, month, day, weekday, 1–24 hour and minutes, and the
     * context's locale picks the order and separators.
     */
    fun formatMillis(aMillis: Long, aContext: Context, aSkeleton: String = "yyyyMMddEEEkkmm"): CharSequence =
        DateFormat.format(DateFormat.getBestDateTimePattern(aContext.locale, aSkeleton), aMillis)

    fun formatDate(aDate: Date, aContext: Context, aSkeleton: String = "yyyyMMddEEEkkmm"): CharSequence =
        formatWithPattern(aDate, DateFormat.getBestDateTimePattern(aContext.locale, aSkeleton))

    fun formatWithPattern(aDate: Date, aPattern: CharSequence): CharSequence =
        DateFormat.format(aPattern, aDate)

    // Signed clock-style text; aDropFirst leaves out the hours below one hour, aMilliSecond shows milliseconds
    fun formatDuration(aDurationMills: Long, aDropFirst: Boolean = false, aMilliSecond: Boolean = false): String {
        val seconds = aDurationMills / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        // The sign is taken once here and the fields are computed from the absolute value, so a
        // negative duration gets a single leading minus.
        val isBeforeFirst = aDurationMills < 0
        val sign = if (isBeforeFirst) "-" else ""
        val dur = Math.abs(aDurationMills)
        if (aMilliSecond) {
            return String.format(sign + "%02d:%02d.%03d", dur / 60000000, dur / 1000000 % 60, dur / 1000 % 1000)
        } else if (aDropFirst) {
            // hours comes from the signed value and division truncates toward zero, so a duration
            // under one hour in either direction drops the hours field. For example, -90500 ms
            // gives "-01:30".
            if (Math.abs(hours) < 1) {
                return String.format(sign + "%02d:%02d", dur / 60000 % 60, dur / 1000 % 60)
            } else {
                // For example, 3723000 ms gives "01:02:03".
                return String.format(sign + "%02d:%02d:%02d", dur / (60 * 60 * 1000), dur / 60000 % 60, dur / 1000 % 60)
            }
        } else {
            val rounded = Math.rint(dur / 1000.0).toLong()
            return String.format(sign + "%02d:%02d:%02d", rounded / 1000 / 60, rounded / 1000 % 60, rounded / 10 % 100)
        }
    }
}
