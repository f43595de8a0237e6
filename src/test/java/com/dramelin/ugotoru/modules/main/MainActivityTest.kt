package com.dramelin.ugotoru.modules.main

import android.Manifest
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
import com.google.android.material.tabs.TabLayout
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
import java.io.File

@RunWith(AppTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeTabShowsTheTabBarAndTheDeviceVideos() {
        File(folder.root, "dance.mp4").writeBytes(ByteArray(16))
        System.setProperty("ugotoru.videos", folder.root.path)
        HostMediaStore.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if ("dance" in texts(root)) break
            Thread.sleep(100)
        }

        assertFalse(activity.isFinishing)
        assertEquals(5, activity.findViewById<TabLayout>(R.id.bottom_tab).tabCount)
        assertTrue(texts(root).containsAll(listOf("Latest videos", "dance", "Home", "Settings")))
    }
}
