/*
 * Builds a RecyclerView with a SettingsAdapter and gives it a header and a switch row with the
 * switch off. It lays the list out, then replaces the items with the switch on and lays out again.
 * The second row's toggle must follow the new list.
 */
package app.settings

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.settings.item.HeaderItem
import app.settings.item.SwitchItem
import com.dramelin.ugotoru.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The settings list shows each new row list the view model sends: a switch turned on in the
 * state is drawn on once the list is replaced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsListTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * The two lists differ only in the switch's third argument, which decides whether it is
     * checked.
     */
    private fun rows(showTips: Boolean) = listOf(
            HeaderItem("Settings"),
            SwitchItem("Show tips", null, showTips, true, null))

    /**
     * Exact 480 × 800 specs followed by layout bind the visible rows without a window.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    @Test
    fun aNewRowListIsShown() {
        // Set before any row is inflated, so the attributes that the row layouts take from the
        // theme resolve.
        app.setTheme(R.style.AppTheme)
        val list = RecyclerView(app)
        list.layoutManager = LinearLayoutManager(app)
        val adapter = SettingsAdapter()
        list.adapter = adapter
        // Gives the list a parent, as it would have inside a screen.
        FrameLayout(app).addView(list)

        adapter.items = rows(showTips = false)
        list.layOut()
        // Child 1 is the switch row because the header is child 0. The lambda reads it again after
        // each layout.
        val toggle = { list.getChildAt(1).findViewById<Switch>(R.id.toggle) }
        assertFalse(toggle().isChecked)

        adapter.items = rows(showTips = true)
        list.layOut()
        assertTrue(toggle().isChecked)
    }
}
