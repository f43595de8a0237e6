/*
 * Sort keys for the video list, each mapped to an icon drawable, a label string and an analytics
 * name.
 */
package app.video.enums

import com.dramelin.ugotoru.R

import java.util.Locale

enum class SortField {
    DATE, DURATION, TITLE;

    val resourceId: Int
        get() = when (this) {
            DATE -> R.drawable.calendar
            DURATION -> R.drawable.timer
            TITLE -> R.drawable.alphabet
        }

    val stringId: Int
        get() = when (this) {
            DATE -> R.string.video_list_date
            DURATION -> R.string.video_list_duration
            TITLE -> R.string.video_list_title
        }

    /**
     * Locale.US keeps the result fixed across device locales, so TITLE always yields "title".
     */
    val analytics: String
        get() = name.lowercase(Locale.US)
}
