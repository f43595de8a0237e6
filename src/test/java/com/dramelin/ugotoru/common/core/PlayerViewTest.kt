/*
 * Checks two things about PlayerView on the application context. Clearing its video URI fires the
 * ready callback at once, with the view and no error, and leaves no player. Measuring under an
 * exact 1000×1000 space scales a 1920×1080 video to the full width.
 */
package com.dramelin.ugotoru.common.core

import android.app.Application
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The player view: a view without a video reports itself ready at once (single mode), and a
 * video is fitted to its aspect inside the space given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerViewTest {

    @Test
    fun withoutVideoItIsReadyWithNoPlayer() {
        val view = PlayerView(RuntimeEnvironment.getApplication())
        var reported: PlayerView? = null
        // Starts non-null so that the later assertNull shows the callback set it to null.
        var error: Exception? = Exception()
        view.setOnReadyCallback { v, e ->
            reported = v
            error = e
        }
        view.setVideoURI(null)
        assertSame(view, reported)
        assertNull(error)
        assertNull(view.player)
    }

    @Test
    fun fitsTheVideoAspect() {
        val view = PlayerView(RuntimeEnvironment.getApplication())
        view.videoWidth = 1920
        view.videoHeight = 1080
        view.measure(
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        )
        assertEquals(1000, view.measuredWidth)
        // 1000 × 1080 / 1920 = 562.5, and the expected 562 means the fraction is dropped.
        assertEquals(562, view.measuredHeight)
    }
}
