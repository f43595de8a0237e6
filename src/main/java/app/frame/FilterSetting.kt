/*
 * Holds a filter with an optional date term and a set of weekday codes, serialized by Gson under
 * matching keys. toDayNames turns the codes into short day names, and hasFilter tells whether
 * anything narrows the selection.
 */
package app.frame

import java.util.Date
import com.google.gson.annotations.SerializedName

data class FilterSetting(
    @SerializedName("termStart")
    var termStart: Date?,

    @SerializedName("termEnd")
    var termEnd: Date?,

    // 0: Sunday ... 6: Saturday
    @SerializedName("weekDays")
    var weekDays: MutableSet<String>
) {

    /**
     * No term, only the given weekdays.
     */
    constructor(tags: MutableSet<String>) : this(null, null, tags)

    fun toDayNames(): String {
        // Follows the set's iteration order; {"1","3"} gives "mon,wed", and a code outside 0–6
        // leaves an empty entry between commas.
        return weekDays.map { day ->
            when (day) {
                "0" -> "sun"
                "1" -> "mon"
                "2" -> "tue"
                "3" -> "wed"
                "4" -> "thu"
                "5" -> "fri"
                "6" -> "sat"
                else -> ""
            }
        }.joinToString(",")
    }

    /**
     * Only the set's size is checked, so any seven entries with no term dates count as unfiltered.
     */
    fun hasFilter(): Boolean = weekDays.size != 7 || termStart != null || termEnd != null
}
