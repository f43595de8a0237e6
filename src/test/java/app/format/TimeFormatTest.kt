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
    fun durationShowsHoursMinutesAndSeconds() {
        assertEquals("00:01:30", TimeFormat.formatDuration(90_000))
        assertEquals("01:01:01", TimeFormat.formatDuration(3_661_000))
        // Rounded to the nearest second.
        assertEquals("00:00:02", TimeFormat.formatDuration(1_500))
    }

    @Test
    fun shortAndMillisecondForms() {
        assertEquals("01:30", TimeFormat.formatDuration(90_000, true))
        assertEquals("-01:30", TimeFormat.formatDuration(-90_000, true))
        assertEquals("25:00:00", TimeFormat.formatDuration(90_000_000, true))
        assertEquals("01:30.250", TimeFormat.formatDuration(90_250, false, true))
    }
}
