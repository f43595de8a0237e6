/*
 * Builds a fresh ReKotlin Store over StateReducer and subscribes StatusViewModel to it, selecting
 * a StatusViewModel.State made from the Application and each AppState. It then checks the view
 * model's LiveData after points, a point-bought try and a rewarded ad status are dispatched.
 */
package app.ui.dialog.status

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.state.AppState
import app.state.reducer.StateReducer
import app.video.action.AddPoint
import app.video.action.PressLength
import app.video.action.TryByPoint
import app.video.action.UpdateRewaredVideoStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The status dialog's values come from the store: points earned and spent, the end of a Pro time
 * bought with points, and a rewarded ad that failed to load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatusViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pointsAndProModeReachTheStatusDialog() {
        // A private store with a default AppState, not App.sessionStore, and a plain Application,
        // so the app's own start-up does not run.
        val store = Store(StateReducer::reduce, AppState())
        val viewModel = StatusViewModel(app)
        store.subscribe(viewModel) { it.select { state -> StatusViewModel.State(app, state) } }
        // These assertions run before any dispatch, so the view model already holds values derived
        // from the initial state.
        assertEquals("0P", viewModel.help.value)
        assertEquals("-", viewModel.progressText.value)

        store.dispatch(AddPoint(12))
        // After 12 points and one short try, help reads 2P and messageText 12P, and progressText
        // no longer shows "-".
        store.dispatch(TryByPoint(PressLength.Short))

        assertEquals("2P", viewModel.help.value)
        assertEquals("12P", viewModel.messageText.value)
        assertNotEquals("-", viewModel.progressText.value)

        // Passing true here is what makes adNotLoaded true.
        store.dispatch(UpdateRewaredVideoStatus(true))
        assertTrue(viewModel.adNotLoaded.value == true)
    }
}
