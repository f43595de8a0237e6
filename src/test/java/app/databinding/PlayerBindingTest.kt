/*
 * Starts PlayerActivity through Robolectric with a view intent for a file URI and drains the main
 * looper so pending bindings execute. It then reads each bar binding's buttons through their
 * include roots. The title lists pin down both which button fields each bar exposes and the order
 * of their names.
 */
package app.databinding

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The player screen's bindings: each bar's include shows the button state the view model gives it,
 * under the name the screen reaches it by, and a pass over the nested includes comes to rest.
 */
@RunWith(AppTestRunner::class)
class PlayerBindingTest {

    /**
     * Each button binding's include root is ref; the title TextView is looked up inside it by id.
     */
    private fun PlayerButtonBaseBinding.title() = ref.findViewById<TextView>(R.id.button_title).text.toString()

    @Test
    fun barsShowTheirStatesAndSettle() {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///videos/none.mp4"), "video/mp4")
        // setup() takes the activity through create, start and resume, so its binding exists when
        // it is read.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Idling runs the posted binding passes before any title is read.
        looper.idle()
        val binding = activity.binding

        with(binding.leftControlBar) {
            assertEquals(listOf("Rewind", "Close", "Flip", "Back"),
                listOf(buttonRwd, buttonClose, buttonFlip, buttonBack).map { it.title() })
        }
        with(binding.rightControlBar) {
            assertEquals(listOf("Fast forward", "Menu", "Play", "Forward"),
                listOf(buttonFfw, buttonMenu, buttonPlayStop, buttonForward).map { it.title() })
        }
        with(binding.controlBarScaling) {
            assertEquals(listOf("Reset", "Shift", "Rotate", "Resize", "Done"),
                listOf(buttonScaling, buttonShift, buttonRotate, buttonResize, buttonDone).map { it.title() })
        }
        with(binding.controlBarCapture) {
            assertEquals(listOf("Capture", "Clear", "Export", "Done"),
                listOf(captureButton, clearButton, captureExportButton, doneButton).map { it.title() })
        }
        // The playerView field must be the very view found under R.id.player_view in the root.
        assertEquals(binding.root.findViewById<android.view.View>(R.id.player_view), binding.playerView)
        // No pass keeps scheduling another.
        assertFalse(binding.hasPendingBindings())
    }
}
