package app.home.feed

import app.frame.Video
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The order of the home feed's sliders: latest (by date), recently viewed (by last view) and most
 * viewed (by view count), each newest or highest first.
 */
class TrackComparatorTest {

    private val a = Video("a", title = "a", duration = 1, date = 300, latestViewed = 10, viewCount = 5)
    private val b = Video("b", title = "b", duration = 1, date = 100, latestViewed = 30, viewCount = 1)
    private val c = Video("c", title = "c", duration = 1, date = 200, latestViewed = 20, viewCount = 9)

    @Test
    fun slidersPutTheNewestOrMostViewedFirst() {
        val videos = listOf(a, b, c)
        assertEquals(listOf(a, c, b), videos.sortedWith(TrackComparator(0)))
        assertEquals(listOf(b, c, a), videos.sortedWith(TrackComparator(1)))
        assertEquals(listOf(c, a, b), videos.sortedWith(TrackComparator(2)))
    }
}
