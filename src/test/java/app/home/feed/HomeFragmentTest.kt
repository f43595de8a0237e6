/*
 * Puts two empty MP4 files in a temporary folder served through HostMediaStore, marks the app
 * tutorial done in the shared session store, and starts MainActivity. From the second bottom tab,
 * it opens videos by clicking the nearest clickable ancestor of each title. It then goes back to
 * the first tab and reads the adapters of the sliders under the "Recently viewed" and "Most
 * viewed" headers. The tall screen qualifier gives both headers and their sliders room to be laid
 * out.
 */
package app.home.feed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.action.DoneTutorial
import app.video.enums.TutorialType
import app.videolist.VideoListAdapter
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.HostMediaStore
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.dramelin.ugotoru.modules.player.PlayerActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The home tab's lists of viewed videos, filled by opening videos from the Videos tab. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class HomeFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Twenty rounds of a main-looper idle and a 50 ms sleep give work done off the main thread
     * about a second to post back.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /**
     * Lists a view and all of its descendants depth first, with each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun openedVideosFillRecentlyAndMostViewed() {
        File(folder.root, "kick.mp4").writeBytes(ByteArray(16))
        File(folder.root, "spin.mp4").writeBytes(ByteArray(16))
        HostMediaStore.install(folder.root)
        // Dispatched before the activity is built, so the activity starts with the tutorial
        // already done.
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Only views on screen count. first throws when none matches, and that fails the test.
        fun shown(text: String) = views(root).filterIsInstance<TextView>().first { it.isShown && it.text == text }
        val tabs = activity.findViewById<TabLayout>(R.id.bottom_tab)
        settle()
        tabs.getTabAt(1)!!.select()
        settle()

        // A tap on a row of the Videos tab opens that video in the player.
        for (title in listOf("spin", "spin", "kick")) {
            // The title TextView need not be clickable itself, so the walk goes up through the
            // parents to the first view with a click listener.
            generateSequence(shown(title) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            // nextStartedActivity also takes the intent off the shadow's queue, so each turn of
            // the loop checks its own launch.
            assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            settle()
        }
        tabs.getTabAt(0)!!.select()
        settle()

        // Each header of the home list is followed by its slider of videos.
        fun listUnder(header: String): List<String?> {
            // Walks up from the header text to the row that sits directly in the home
            // RecyclerView; the next child of that list is then taken as the header's slider.
            val item = generateSequence(shown(header) as View) { it.parent as? View }.first { it.parent is RecyclerView }
            val list = item.parent as ViewGroup
            return ((list.getChildAt(list.indexOfChild(item) + 1) as RecyclerView).adapter as VideoListAdapter).items.map { it.title }
        }
        // kick was opened last, so it leads the recent list. spin was opened twice and kick once,
        // so spin leads the most-viewed list.
        assertEquals(listOf("kick", "spin"), listUnder("Recently viewed"))
        assertEquals(listOf("spin", "kick"), listUnder("Most viewed"))
    }
}
