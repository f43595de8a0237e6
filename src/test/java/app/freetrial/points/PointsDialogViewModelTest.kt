/*
 * Subscribes a PointsDialogViewModel to a fresh Store through ViewStateMapper, so each dispatch
 * reaches the view model's LiveData at once. The test checks the balance text and the four enable
 * flags after points are earned and again after some are spent.
 */
package app.freetrial.points

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.state.AppState
import app.state.reducer.StateReducer
import app.video.action.AddPoint
import app.video.action.PressLength
import app.video.action.TryByPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The points dialog offers each unlock only while the points cover it (1, 2, 10 and 100), and
 * spending points on one takes them off the balance it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PointsDialogViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun unlocksFollowThePointBalance() {
        val store = Store(StateReducer::reduce, AppState())
        val viewModel = PointsDialogViewModel(app)
        store.subscribe(viewModel) { it.select(ViewStateMapper) }

        store.dispatch(AddPoint(10))
        assertEquals("10", viewModel.points.value)
        // With 10 points, the 1, 2 and 10 point unlocks are on and the 100 point unlock is off.
        assertEquals(listOf(true, true, true, false), flags(viewModel))

        store.dispatch(TryByPoint(PressLength.Veryshort))
        // Veryshort takes 2 points: 10 − 2 = 8, which is now below the 10 point unlock.
        assertEquals("8", viewModel.points.value)
        assertEquals(listOf(true, true, false, false), flags(viewModel))
        // Spending points also changes the state that isPointPaymentAdLocked reads.
        assertEquals(true, store.state.isPointPaymentAdLocked())
    }

    /**
     * The flags are read in the order 1, 2, 10 and 100 points, to match the expected lists.
     */
    private fun flags(viewModel: PointsDialogViewModel) = listOf(
            viewModel.enable1p.value, viewModel.enable2p.value,
            viewModel.enable10p.value, viewModel.enable100p.value)
}
