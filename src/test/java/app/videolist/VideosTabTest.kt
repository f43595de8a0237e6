package app.videolist

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.filter.date.FilterSortFragment
import app.video.action.AddTag
import app.video.action.DoneInstruction
import app.video.action.DoneTutorial
import app.video.enums.Section
import app.video.enums.TutorialType
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.HostMediaStore
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The Videos tab on a phone, used by touch: three device videos (newest first: spin, dance, jump) and two tags.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class VideosTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var activity: MainActivity
    private lateinit var library: VideoListFragment

    /** Lets a second pass, on the main thread's clock (animations end) and for work on other threads. */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** A finger's tap at the view's centre, through the window, so it reaches whatever lies on top there. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView
            .dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        settle()
    }

    /** The page of the tag so named ("all_videos" for all videos), as the fragment's view shows it. */
    private fun page(tag: String) = library.childFragmentManager.fragments.filterIsInstance<VideoPageFragment>()
        .single { it.viewModel.currentTag.name == tag }.binding.videos

    private fun titles(tag: String) = page(tag).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    @Before
    fun openVideosTab() {
        listOf("jump", "dance", "spin").forEachIndexed { i, name ->
            File(folder.root, "$name.mp4").apply { writeBytes(ByteArray(16)); setLastModified(1_600_000_000_000 + i * 86_400_000L) }
        }
        HostMediaStore.install(folder.root)
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))
        App.sessionStore.dispatch(DoneInstruction(Section.Videos))
        App.sessionStore.dispatch(AddTag("Jumps"))
        App.sessionStore.dispatch(AddTag("Spins"))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tap(activity.findViewById<TabLayout>(R.id.bottom_tab).getTabAt(1)!!.view)
        library = activity.supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().single { it.isVisible }
    }

    @Test
    fun tappingVideosInEditModeTagsThem() {
        // The pager comes to rest on the first tag's page, as at a swipe's end.
        library.requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(1, false)
        settle()
        val edit = library.requireView().findViewById<View>(R.id.edit)
        tap(edit)
        val tiles = page("Jumps")
        for (title in listOf("jump", "spin")) tap((0 until tiles.childCount).map { tiles.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title).text == title })
        tap(edit)

        assertEquals(listOf("spin", "jump"), titles("Jumps"))
    }

    @Test
    fun sortChosenInTheDialogReordersTheListAtOnce() {
        assertEquals(listOf("spin", "dance", "jump"), titles("all_videos"))
        tap(library.requireView().findViewById(R.id.edit_frame))
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<FilterSortFragment>().single().requireView()
        for (id in listOf(R.id.view_sort, R.id.sort_title, R.id.sort_asc)) tap(dialog.findViewById(id))

        assertEquals(listOf("dance", "jump", "spin"), titles("all_videos"))
    }
}
