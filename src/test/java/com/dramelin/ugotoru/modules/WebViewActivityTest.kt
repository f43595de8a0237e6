/*
 * Opens WebViewActivity from the intent that App.openWebView starts on a plain Activity. It then
 * checks the WebView's loaded URL, the action bar subtitle and the ACTION_VIEW intent that the
 * open-in-other-app item starts. Without any intent, the same item starts nothing.
 */
package com.dramelin.ugotoru.modules

import android.content.Intent
import android.net.Uri
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The in-app browser, opened through App.openWebView: it loads the page and can hand it to another app. */
@RunWith(AppTestRunner::class)
class WebViewActivityTest {
    @Test
    fun loadsThePageAndOpensItElsewhere() {
        // A bare Activity is enough as the caller, since only the intent it is asked to start is
        // read back.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        App.openWebView(caller, "https://example.org/help")
        val intent: Intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        assertEquals("https://example.org/help", shadowOf(activity.binding.webView).lastLoadedUrl)
        assertEquals("https://example.org/help", activity.supportActionBar?.subtitle)

        // RoboMenuItem carries just the id, which is all the handler is given here.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.open_other_app))
        val other = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals(Uri.parse("https://example.org/help"), other.data)
    }

    @Test
    fun withoutAPageOpenElsewhereDoesNothing() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.open_other_app))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
