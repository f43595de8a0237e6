/*
 * Turns gestures on a ScrubFrameLayout into its swipe, scrub and tap calls.
 */
package app.ui.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import app.p2d
import com.dramelin.ugotoru.components.ScrubFrameLayout
import kotlin.math.abs

class ScrubGestureListener(
        private val scrubLayout: ScrubFrameLayout,
        private val context: Context) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
            start: MotionEvent,
            current: MotionEvent,
            velocityX: Float,
            velocityY: Float): Boolean {
        // Velocities are converted with p2d before the threshold of 16 is applied.
        val vx = context.p2d(velocityX.toInt())
        val vy = context.p2d(velocityY.toInt())

        return when {
            // Horizontal wins ties and does not fall back to vertical. vx 10 with vy 10 returns
            // false, vx 40 with vy -30 swipes right, and vx 5 with vy -20 swipes up.
            abs(vx) >= abs(vy) -> {
                when {
                    abs(vx) < 16 -> false

                    vx > 0 -> scrubLayout.swipeRight()

                    else -> scrubLayout.swipeLeft()
                }
            }

            abs(vy) >= 16 -> {
                when {
                    vy > 0 -> scrubLayout.swipeDown()

                    else -> scrubLayout.swipeUp()
                }
            }

            else -> false
        }
    }

    override fun onLongPress(e: MotionEvent?) {
        // A long press switches the layout into scrubbing mode.
        scrubLayout.scrubbing = true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // Returns false, so the tap is not reported as consumed.
        scrubLayout.singleTapConfirmed()
        return false
    }
}
