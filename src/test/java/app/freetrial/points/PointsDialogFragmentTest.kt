/*
 * Opens the points dialog on a running MainActivity and lets the main looper settle before closing
 * it. It then opens the status dialog and checks the label for the next ad. Both dialogs are found
 * under the tag that is BlurDialogFragment's simple name, so only one of them can be looked up at
 * a time.
 */
package app.freetrial.points

import android.os.Looper
import app.ui.dialog.status.StatusDialogFragment
import app.ui.dialog.BlurDialogFragment
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The points dialog loads a rewarded ad; the ad stand-in never fills, and the status dialog then
 * says that no ad could be loaded.
 */
@RunWith(AppTestRunner::class)
class PointsDialogFragmentTest {

    @Test
    fun aFailedRewardedAdIsReportedInTheStatusDialog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.showBlurDialog(PointsDialogFragment())
        // The idle runs the dialog's queued main-thread work before the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle()
        (dialog(activity) as BlurDialogFragment).dismissWithFade()
        shadowOf(Looper.getMainLooper()).idle()

        activity.showBlurDialog(StatusDialogFragment())
        // Idling and short sleeps take turns ten times, about half a second in all, so work
        // finishing off the main thread can post its result before the label is read.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val status = dialog(activity) as StatusDialogFragment
        assertEquals(activity.getString(R.string.ads_no_load), status.requireBinding().nextAdTime.text.toString())
    }

    /**
     * Returns null when no dialog is shown under that tag, and the callers' casts then throw.
     */
    private fun dialog(activity: MainActivity) =
            activity.supportFragmentManager.findFragmentByTag(BlurDialogFragment::class.java.simpleName)
}
