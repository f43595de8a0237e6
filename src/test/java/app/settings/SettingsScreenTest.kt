/*
 * Starts MainActivity, selects the fifth bottom tab and finds SettingsFragment under the tag
 * "SETTINGS". It lays the settings list out by hand, flips a switch and checks the session store.
 * It then opens the status dialog from the action button and, after dismissing that dialog, opens
 * the points dialog from the free button on row 1. Dialogs are found under the tag that is
 * BlurDialogFragment's simple name.
 */
package app.settings

import android.os.Looper
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.freetrial.points.PointsDialogFragment
import app.ui.dialog.status.StatusDialogFragment
import app.ui.dialog.BlurDialogFragment
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The settings tab: a switch goes through the store, the header's points button opens the status
 * dialog and the Pro row's free-trial button opens the points dialog.
 */
@RunWith(AppTestRunner::class)
class SettingsScreenTest {

    @Test
    fun settingsTabDrivesTheStoreAndOpensDialogs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.bottom_tab).getTabAt(4)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("SETTINGS") as SettingsFragment
        val list = fragment.binding.settings
        // The list is laid out 4000 px tall so that rows 1 and 4 both get view holders.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)

        // Row 4 is "show instructions".
        val showTips = App.sessionStore.state.showTips
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<Switch>(R.id.toggle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click flips the value through the session store.
        assertEquals(!showTips, App.sessionStore.state.showTips)

        fragment.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog(activity) is StatusDialogFragment)

        (dialog(activity) as BlurDialogFragment).dismissWithFade()
        shadowOf(Looper.getMainLooper()).idle()
        // Laid out again after the dialog closes and before row 1 is looked up.
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.free).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog(activity) is PointsDialogFragment)
    }

    /**
     * Returns null when no dialog is shown, and the is-checks then fail.
     */
    private fun dialog(activity: MainActivity) =
            activity.supportFragmentManager.findFragmentByTag(BlurDialogFragment::class.java.simpleName)
}
