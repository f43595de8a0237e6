package app.frame

import java.util.Date

data class FilterSetting(
    @b.d.f.d0.b_2("termStart")
    var termStart: Date?,

    @b.d.f.d0.b_2("termEnd")
    var termEnd: Date?,

    // 0: Sunday ... 6: Saturday
    @b.d.f.d0.b_2("weekDays")
    var weekDays: MutableSet<String>
) {

    /**
     * Unknown keys map to empty entries, so {"0","9"} gives "sun,". The order follows the set's
     * iteration.
     */
    fun toDayNames(): String {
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
     * One or more missing weekdays, or either term bound, counts as a filter.
     */
    fun hasFilter(): Boolean = weekDays.size != 7 || termStart != null || termEnd != null
}
