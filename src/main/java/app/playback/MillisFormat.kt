package app.playback

import app.format.TimeFormat
import kotlin.math.abs

/** A time in µs as [h:]mm:ss followed by the given number of decimals of a second. */
fun TimeFormat.formatMillis(timeUs: Long, dropFirst: Boolean, endsWithSpace: Boolean, outputDecimals: Int): String {
    val ms = abs(timeUs) / 1000
    val hours = ms / 3_600_000
    val clock = if (hours > 0 || !dropFirst) {
        String.format("%02d:%02d:%02d", hours, ms / 60_000 % 60, ms / 1000 % 60)
    } else {
        String.format("%02d:%02d", ms / 60_000 % 60, ms / 1000 % 60)
    }
    val decimals = String.format("%03d", ms % 1000).take(outputDecimals)
    val sign = if (timeUs < 0) "-" else ""
    return sign + clock + (if (outputDecimals > 0) ".$decimals" else "") + (if (endsWithSpace) " " else "")
}
