/*
 * Binds a CaptureAdapter in a horizontal RecyclerView to a single file named 2000000.jpg, lays the
 * list out by hand, and reads the first row's time label. The name is 2 000 000 µs, so the label
 * should read two seconds in the minutes:seconds:hundredths format.
 */
package app.playback

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/**
 * The player's capture list labels each capture with its time, which the file name holds in µs.
 */
@RunWith(AppTestRunner::class)
class CaptureAdapterTest {

    @Test
    fun aTwoSecondCaptureReadsTwoSeconds() {
        val list = RecyclerView(ApplicationProvider.getApplicationContext())
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        // Both callbacks do nothing, and the second one always returns false, so binding alone
        // decides the label.
        val adapter = CaptureAdapter(60, {}, { _, _, _ -> false })
        list.adapter = adapter
        adapter.submitList(listOf(File("2000000.jpg")))
        // The list is not attached to a window, so measuring and laying out by hand is what
        // creates and binds the view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)

        val label = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.time_code)
        assertEquals("00:02:00", label.text.toString())
    }
}
