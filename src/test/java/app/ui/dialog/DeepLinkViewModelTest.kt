/*
 * Tests DeepLinkViewModel in two steps: convertToAppLink turns an https app link into an
 * ACTION_VIEW intent that the activity starts, and handleDeepLink takes that intent's data and
 * acts on it. Depending on the path, handleDeepLink opens WebViewActivity or reports a tab id
 * through tabListener. Robolectric records started intents without launching them, and
 * nextStartedActivity hands them back one at a time, oldest first. For a register link,
 * convertToAppLink alone leads to a call of onRegistered or onRegistrationError. That happens
 * after a server round trip, so the third test polls the main looper until a callback fires.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.modules.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.dramelin.ugotoru.stub.api.ApiStubServer
import com.google.firebase.auth.FirebaseAuth

/** App links become ugotoru: links, which the main screen's view model opens. */
@RunWith(AppTestRunner::class)
class DeepLinkViewModelTest {
    @Test
    fun appLinkToWebOpensTheWebView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = DeepLinkViewModel(ApplicationProvider.getApplicationContext<Application>())

        viewModel.convertToAppLink(activity,
            Uri.parse("https://www.applink.example/app/v1/web?url=https%3A%2F%2Fexample.org%2Fhelp"))
        val appLink = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, appLink.action)
        assertEquals("ugotoru://v1/web?url=https%3A%2F%2Fexample.org%2Fhelp", appLink.data.toString())

        // The main screen's view model opens the page.
        viewModel.handleDeepLink(activity, appLink.data!!)
        // This is the intent that handleDeepLink started; the one from convertToAppLink was
        // already taken from the queue above.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The extra holds the decoded address, not the encoded query value.
        assertEquals("https://example.org/help", web.getStringExtra("intent_web_url"))
    }

    @Test
    fun settingsLinkSelectsTheSettingsTab() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = DeepLinkViewModel(ApplicationProvider.getApplicationContext<Application>())
        // Every id the listener receives is recorded, so the expected listOf(4) also proves that
        // it fires exactly once.
        val tabs = mutableListOf<Int>()
        viewModel.tabListener = object : DeepLinkViewModel.TabSelectListener {
            override fun onTabSelected(id: Int) { tabs.add(id) }
        }

        viewModel.convertToAppLink(activity, Uri.parse("https://www.applink.example/app/v1/settings"))
        viewModel.handleDeepLink(activity, shadowOf(activity).nextStartedActivity.data!!)
        assertEquals(listOf(4), tabs)
    }

    @Test
    fun registrationWithACodeOpensTheCourseOnce() {
        // The stub knows course salsa, named Salsa, and the code CODE1 for that course; install
        // returns the running server.
        val server = ApiStubServer(mapOf("salsa" to mapOf("name" to "Salsa")), mapOf("CODE1" to "salsa")).install()
        try {
            FirebaseAuth.getInstance().signInAnonymously()
            // Runs the sign-in's main-thread callbacks before any registration needs a signed-in
            // user.
            shadowOf(Looper.getMainLooper()).idle()
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val viewModel = DeepLinkViewModel(ApplicationProvider.getApplicationContext<Application>())
            val shown = mutableListOf<String?>()
            // Both callbacks add to the same list, so each round sees whichever one fired.
            viewModel.onRegistered = { shown.add(it) }
            viewModel.onRegistrationError = { _, message -> shown.add(message) }
            val link = Uri.parse("https://www.applink.example/app/v1/register?course=salsa&code=CODE1")

            // The same link is sent twice: the first round expects the course name through
            // onRegistered, the second the code_already_used text through onRegistrationError.
            for (expected in listOf("Salsa", activity.getString(com.dramelin.ugotoru.R.string.code_already_used))) {
                viewModel.convertToAppLink(activity, link)
                // Waits up to 100 × 50 ms, about 5 s, for the registration reply.
                for (i in 0 until 100) {
                    shadowOf(Looper.getMainLooper()).idle()
                    if (shown.isNotEmpty()) break
                    Thread.sleep(50)
                }
                assertEquals(listOf(expected), shown)
                shown.clear()
            }
            // Both rounds reached the server, so the second refusal came from its reply and not
            // from a local check.
            assertEquals(2, server.requests.count { it.endsWith("/v1/register") })
        } finally {
            // In finally, so a failed assertion does not leave the stub server installed for later
            // tests.
            server.stop()
        }
    }
}
