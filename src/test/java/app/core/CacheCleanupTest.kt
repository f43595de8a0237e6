/*
 * Runs InitCacheCoroutine over a scrub-strip directory of backdated files and checks which files
 * survive. With the update flag false, only aged files go; with it true, the directory itself is
 * removed.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The cache cleanup App.onCreate launches: the scrub-strip cache loses week-old files, or all of
 * it after an update.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheCleanupTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dir = File(context.cacheDir, "com.example.player_thumbnail").apply { mkdirs() }

    /**
     * Writes a small file and backdates its modified time by ageMs, the value the cleanup compares
     * against.
     */
    private fun strip(name: String, ageMs: Long) = File(dir, name).apply {
        writeText("jpeg")
        setLastModified(System.currentTimeMillis() - ageMs)
    }

    @Test
    fun filesOlderThanThreeDaysAreDeleted() {
        // Four days back is 345,600,000 ms and must go; the two-day file at 172,800,000 ms must
        // stay.
        val old = strip("1?type=thumbnail&w=1080&h=120", 4 * 24 * 3600 * 1000L)
        val recent = strip("2?type=thumbnail&w=1080&h=120", 2 * 24 * 3600 * 1000L)

        runBlocking { InitCacheCoroutine(context, false)() }

        assertFalse(old.exists())
        assertTrue(recent.exists())
    }

    @Test
    fun newVersionClearsTheWholeCache() {
        strip("2?type=thumbnail&w=1080&h=120", 0)

        // A file written just now also goes when the flag is true.
        runBlocking { InitCacheCoroutine(context, true)() }

        assertFalse(dir.exists())
    }
}
