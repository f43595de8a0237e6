/*
 * Robolectric tests that build the thumbnail editor activity through setup, click one of its bound
 * views, and check how it finishes through the shadow's result code and result intent.
 */
package com.dramelin.ugotoru.modules.thumbnail_editor

import android.app.Activity
import com.dramelin.ugotoru.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The thumbnail editor's two buttons: Done returns the current frame's time, Cancel closes with no
 * result.
 */
@RunWith(AppTestRunner::class)
class ThumbnailEditorActivityTest {

    @Test
    fun doneReturnsTheCurrentTime() {
        // setup() runs create, start and resume, so the binding's click listeners are in place
        // before the click.
        val activity = Robolectric.buildActivity(ThumbnailEditorActivity::class.java).setup().get()

        activity.binding.startLabel.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Only the presence of the extra is checked, not its value, so any current time passes.
        assertTrue(shadowOf(activity).resultIntent.hasExtra("INTENT_VIDEO_THUMBNAIL"))
    }

    @Test
    fun cancelClosesWithoutResult() {
        val activity = Robolectric.buildActivity(ThumbnailEditorActivity::class.java).setup().get()

        activity.binding.leftTimeText.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
