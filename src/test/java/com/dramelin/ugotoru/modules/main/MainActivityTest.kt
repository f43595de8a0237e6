package com.dramelin.ugotoru.modules.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.video.action.DoneTutorial
import app.video.enums.TutorialType
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.HostMediaStore
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.stub.api.ApiStubServer
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Collects the text of every visible TextView under a view, depth first, and a hidden view
     * hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeTabShowsTheTabBarAndTheDeviceVideos() {
        // Sixteen zero bytes are enough, since the assertion looks only for the title "dance",
        // without its extension.
        File(folder.root, "dance.mp4").writeBytes(ByteArray(16))
        HostMediaStore.install(folder.root)
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The list fills in later, so the looper is drained and the text checked up to 50 times,
        // 100 ms apart, about five seconds in all.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if ("dance" in texts(root)) break
            Thread.sleep(100)
        }

        assertFalse(activity.isFinishing)
        assertEquals(5, activity.findViewById<TabLayout>(R.id.bottom_tab).tabCount)
        assertTrue(texts(root).containsAll(listOf("Latest videos", "dance", "Home", "Settings")))
    }

    @Test
    fun registerAppLinkRegistersTheCourse() {
        val server = ApiStubServer(mapOf("salsa" to mapOf("name" to "Salsa")), mapOf("CODE1" to "salsa")).install()
        try {
            App.sessionStore.dispatch(DoneTutorial(TutorialType.App))
            FirebaseAuth.getInstance().signInAnonymously()
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.applink.example/app/v1/register?course=salsa&code=CODE1"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            val app = RuntimeEnvironment.getApplication()
            // Shows that the https link with CATEGORY_BROWSABLE resolves to MainActivity before
            // the activity is built on it.
            assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

            Robolectric.buildActivity(MainActivity::class.java, link).setup()
            // Polls up to 100 times, 50 ms apart, until any toast has been shown.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (ShadowToast.getLatestToast() != null) break
                Thread.sleep(50)
            }
            // The toast's view holds two texts: the completion string, then the course name the
            // stub returns for "salsa".
            assertEquals(listOf(app.getString(R.string.registration_completion), "Salsa"), texts(ShadowToast.getLatestToast().view!!))
            assertEquals(1, server.requests.count { it == "POST /v1/register" })
        } finally {
            // The stub server is stopped even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun settingsLinkOnAColdStartShowsOnlySettings() {
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("ugotoru://v1/settings"))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Keeps the fragments in the container that are still attached, since detached ones stay
        // in the manager but are not shown.
        val shown = activity.supportFragmentManager.fragments.filter { it.id == R.id.container && !it.isDetached }
        assertEquals(listOf("SETTINGS"), shown.map { it.tag })
    }
}
