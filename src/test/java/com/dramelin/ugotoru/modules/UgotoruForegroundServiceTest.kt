/*
 * Drives UgotoruForegroundService through its start, pause, play and stop actions by calling
 * onStartCommand directly on a created service. After each action it reads the first action title
 * of the service's last foreground notification. The companion hooks onPlay and onPause record
 * which commands reached the player. The companion running flag is set beforehand, so that stop
 * can be seen clearing it.
 */
package com.dramelin.ugotoru.modules

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.frame.PlayState
import com.dramelin.ugotoru.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The background-playback notification: started with the player's state, then play, pause and close. */
@RunWith(AppTestRunner::class)
class UgotoruForegroundServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The hooks and the flag live on the companion, so they are reset for the tests that follow.
     */
    @After
    fun tearDown() {
        UgotoruForegroundService.onPlay = {}
        UgotoruForegroundService.onPause = {}
        UgotoruForegroundService.running = false
    }

    private fun command(action: String) = Intent(context, UgotoruForegroundService::class.java).setAction(action)

    /**
     * The first action's title names what a tap would do next: Pause while playing, Play while
     * paused.
     */
    private fun shownAction(service: UgotoruForegroundService): String =
        shadowOf(service).lastForegroundNotification.actions[0].title.toString()

    @Test
    fun playPauseAndClose() {
        val calls = mutableListOf<String>()
        UgotoruForegroundService.onPlay = { calls.add("play") }
        UgotoruForegroundService.onPause = { calls.add("pause") }
        UgotoruForegroundService.running = true

        val controller = Robolectric.buildService(UgotoruForegroundService::class.java).create()
        val service = controller.get()
        // As App.onActivityStopped starts it, handing over the player's PlayState.
        service.onStartCommand(command("start").putExtra("play_state_extra", PlayState()), 0, 1)
        assertEquals("Pause", shownAction(service))

        service.onStartCommand(command("pause"), 0, 2)
        assertEquals("Play", shownAction(service))
        service.onStartCommand(command("play"), 0, 3)
        assertEquals("Pause", shownAction(service))
        // Only the pause and play commands reach the hooks, in that order, and start calls
        // neither.
        assertEquals(listOf("pause", "play"), calls)

        service.onStartCommand(command("stop"), 0, 4)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(UgotoruForegroundService.running)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(manager).activeNotifications.size)
    }
}
