/*
 * Robolectric tests that give WalkthroughActivity its pages through a temporary JSON file named by
 * a system property. They then poll the main looper until the background load shows either the
 * pages or the retry layout. tearDown clears the property and deletes the file so that no test
 * reads another test's pages.
 */
package com.dramelin.ugotoru.modules.walkthrough

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.video.enums.TutorialType
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The first-run walkthrough, started the way MainActivity starts it, with its pages from Firestore. */
@RunWith(AppTestRunner::class)
class WalkthroughActivityTest {
    /**
     * A new file is made for each test, since JUnit makes a new instance of the class for every
     * test method.
     */
    private val json = File.createTempFile("firestore", ".json")

    @After
    fun tearDown() {
        System.clearProperty(FirebaseFirestore.DOCUMENTS_PROPERTY)
        json.delete()
    }

    private fun pages(vararg urls: String) {
        // Builds one JSON object keyed by document path, with the same URL for phone and tablet.
        // For example, pages(a, b) gives p0 with index 0 and p1 with index 1, and pages() gives
        // {}.
        json.writeText(urls.withIndex().joinToString(",", "{", "}") { (i, url) ->
            """"walkthroughs/_default/pages/p$i": {"index": $i, "image_phone_url": "$url", "image_tablet_url": "$url"}"""
        })
        System.setProperty(FirebaseFirestore.DOCUMENTS_PROPERTY, json.path)
    }

    private fun start(): WalkthroughActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WalkthroughActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("TUTORIAL_TYPE", TutorialType.App)
        return Robolectric.buildActivity(WalkthroughActivity::class.java, intent).setup().get()
    }

    /** The pages load on a background coroutine and are shown on the main thread. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds 25 ms apart, about 5 seconds in all. On timeout it just returns and
        // leaves the caller's assertions to fail.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun showsPagesThenOpensMainScreen() {
        pages("http://127.0.0.1:9/one.png", "http://127.0.0.1:9/two.png")
        val activity = start()
        waitFor { activity.binding.pager.visibility == View.VISIBLE }

        assertEquals(2, activity.binding.pager.adapter?.count)
        assertEquals("1 / 2", activity.binding.pagingLabel.text.toString())
        // By the time the pages show, the session store holds a user id and lists the App tutorial
        // as verified.
        assertNotNull(App.sessionStore.state.user.id)
        assertTrue(App.sessionStore.state.verifiedTutorials.contains(TutorialType.App))

        activity.binding.nextButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.binding.pager.currentItem)
        assertEquals("2 / 2", activity.binding.pagingLabel.text.toString())

        activity.binding.nextButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun leavingWhileThePagesLoadStopsTheLoad() {
        pages("http://127.0.0.1:9/one.png")
        // Started without the TUTORIAL_TYPE extra and without the flags that start() adds.
        val controller = Robolectric.buildActivity(WalkthroughActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), WalkthroughActivity::class.java)).setup()
        controller.pause().stop().destroy()
        // The pager should never turn visible here, so this wait runs its full 200 rounds before
        // the check.
        waitFor { controller.get().binding.pager.visibility == View.VISIBLE }
        assertEquals(View.GONE, controller.get().binding.pager.visibility)
    }

    @Test
    fun offersRetryWhenNoPageCame() {
        // With no documents at all, the load ends with nothing to show and the retry layout
        // appears.
        pages()
        val activity = start()
        waitFor { activity.binding.stumbleLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.binding.stumbleLayout.visibility)

        // The file is rewritten before the retry so that the second load finds one page.
        pages("http://127.0.0.1:9/one.png")
        activity.binding.retryButton.performClick()
        waitFor { activity.binding.pager.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.stumbleLayout.visibility)
        assertEquals(1, activity.binding.pager.adapter?.count)
    }
}
