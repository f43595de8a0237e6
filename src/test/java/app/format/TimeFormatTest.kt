package app.format

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The clock-style durations the player labels, the capture list and the exports show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeFormatTest {

    @Test
    fun durationInMicrosecondsShowsMinutesSecondsAndHundredths() {
        assertEquals("01:30:00", TimeFormat.formatDuration(90_000_000))
        // Minutes go on past the hour.
        assertEquals("61:01:00", TimeFormat.formatDuration(3_661_000_000))
        // Rounded to the nearest millisecond, then cut to hundredths.
        assertEquals("00:01:23", TimeFormat.formatDuration(1_234_567))
    }

    @Test
    fun shortForms() {
        assertEquals("01:30", TimeFormat.formatDuration(90_000, true))
        assertEquals("-01:30", TimeFormat.formatDuration(-90_000, true))
        assertEquals("25:00:00", TimeFormat.formatDuration(90_000_000, true))
    }

    @Test
    fun millisecondFormInMicrosecondsKeepsTheMinutes() {
        assertEquals("01:30.250", TimeFormat.formatDuration(90_250_000, false, true))
    }
}
