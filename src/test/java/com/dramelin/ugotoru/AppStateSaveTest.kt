/*
 * Checks that state set in App.sessionStore is saved to SharedPreferences when MainActivity stops,
 * and that it comes back when App.onCreate runs again after the store has been reset to a default
 * AppState.
 */
package com.dramelin.ugotoru

import android.content.Context
import android.os.Looper
import app.state.AppState
import app.video.action.DoneTutorial
import app.video.action.RestoreAppState
import app.video.action.SetShowTipsSettings
import app.video.enums.TutorialType
import com.dramelin.ugotoru.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** App saves the state, encrypted, when its last Activity stops, and restores it at the next start. */
@RunWith(AppTestRunner::class)
class AppStateSaveTest {
    @Test
    fun stateSavedOnStopIsRestoredAtTheNextStart() {
        val app = RuntimeEnvironment.getApplication() as App
        App.sessionStore.dispatch(DoneTutorial(TutorialType.App))
        App.sessionStore.dispatch(SetShowTipsSettings(false))
        // Stopping the only activity is what triggers the save.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = app.getSharedPreferences("com.dramelin.ugotoru.1", Context.MODE_PRIVATE)
        assertNotNull(saved.getString("APP_STATE", null))
        // The stored text does not contain the field name verbatim, which it would if the state
        // were saved as plain text.
        assertFalse(saved.getString("APP_STATE", null)!!.contains("verifiedTutorials"))

        // Resets the store to defaults, so the values checked below can only come from the saved
        // preferences.
        App.sessionStore.dispatch(RestoreAppState(AppState()))
        // A second onCreate on the same App stands for the next start of the app.
        app.onCreate()

        val state = App.sessionStore.state
        assertTrue(state.verifiedTutorials.contains(TutorialType.App))
        assertFalse(state.showTips)
        assertEquals(131, state.stateOfUse.latestLaunchedVersion)
    }
}
