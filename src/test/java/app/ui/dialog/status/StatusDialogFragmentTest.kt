package app.ui.dialog.status

import android.os.Looper
import app.ui.dialog.BlurDialogFragment
import app.video.action.CloseAd
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The status dialog counts down to the next ad on its own thread: one countdown ticks, also after the app
 * went to the background and came back, and none is left once the dialog is closed.
 */
@RunWith(AppTestRunner::class)
class StatusDialogFragmentTest {

    private fun countdowns() = Thread.getAllStackTraces().keys.count { it.name == "ugotoru-ad-wait-thread" && it.isAlive }

    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun oneCountdownTicksAcrossBackgroundAndResume() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        App.sessionStore.dispatch(CloseAd(5))
        activity.showBlurDialog(StatusDialogFragment())
        idle()
        assertEquals(1, countdowns())

        controller.pause().stop()
        controller.restart().start().resume()
        idle()
        assertEquals(1, countdowns())

        (activity.supportFragmentManager.findFragmentByTag(BlurDialogFragment::class.java.simpleName)
                as BlurDialogFragment).dismissWithFade()
        idle()
        assertEquals(0, countdowns())
    }
}
