/*
 * Drives StateReducer.reduce directly with AppState values, and once through a Store built the way
 * App builds it. Checks are grouped by action family: launch and stop accounting, usage counters,
 * ads and points and receipts, settings, videos and the list screen, tutorials and the user,
 * entity actions and restore, Gson round trips, and the legacy constructor names. Times are
 * checked within windows around System.currentTimeMillis so that slow runs still pass. Most tests
 * chain the results, feeding each call's output into the next call.
 */
package app.state.reducer

import android.app.Application
import android.net.Uri
import app.frame.FilterSetting
import app.frame.SortSettings
import app.frame.Tag
import app.frame.Video
import app.state.AppState
import app.state.PointPaymentAdState
import app.state.StateOfUseState
import app.thunk.Thunk
import app.thunk.ThunkMiddlewareFactory
import app.video.action.AddPoint
import app.video.action.AddTag
import app.video.action.AdBlock
import app.video.action.CheckReceipt
import app.video.action.CloseAd
import app.video.action.DoneInstruction
import app.video.action.DoneTutorial
import app.video.action.Captured
import app.video.action.CloudGuided
import app.video.action.DoneQuestionnaire
import app.video.action.PressLength
import app.video.action.RestoreAppState
import app.video.action.SetBackgroundPlayback
import app.video.action.SetBillingPending
import app.video.action.SetDisplayTypeAction
import app.video.action.SetDrawTimeCode
import app.video.action.SetEditing
import app.video.action.SetInvalidSignature
import app.video.action.SetLastVideo
import app.video.action.SetPlaySpeedStep
import app.video.action.SetPrimaryVideo
import app.video.action.SetScrubSpeedType
import app.video.action.SetSecondaryVideo
import app.video.action.SetShowTipsSettings
import app.video.action.SetStoragePermission
import app.video.action.SetTag
import app.video.action.SetUserInfo
import app.video.action.SetVideos
import app.video.action.TryByPoint
import app.video.action.UpdateFilterSort
import app.video.enums.Precision
import app.video.enums.Section
import app.video.enums.SortField
import app.video.enums.SortOrder
import app.video.enums.Speed
import app.video.enums.TutorialType
import app.video.enums.ViewMode
import com.dramelin.ugotoru.common.redux.actions.AppLaunched
import com.dramelin.ugotoru.common.redux.actions.AppStopped
import com.dramelin.ugotoru.common.store.action.CompareModeAction
import com.dramelin.ugotoru.common.store.action.ExternalOpenAction
import com.dramelin.ugotoru.common.store.action.SingleModeAction
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The root reducer's rules, one group per family of actions, through the store App builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateReducerTest {

    /**
     * One hour in milliseconds, used for both the stop accounting and the ad-block windows.
     */
    private val hour = 60L * 60 * 1000

    /** The store as App's companion builds it. */
    private fun store() = Store(StateReducer::reduce, null, listOf(ThunkMiddlewareFactory))

    @Test
    fun storeStartsFromDefaultStateAndRunsThunks() {
        // The initial state is null, so the first compare shows that the reducer supplies the
        // default AppState.
        val store = store()
        // Each AppState() stamps its own launch date, so only the rest is compared.
        assertEquals(AppState(stateOfUse = StateOfUseState(latestLaunchedDate = store.state.stateOfUse.latestLaunchedDate)),
            store.state)
        // Set inside the thunk. Since getState already shows the new tag right after dispatch, the
        // inner dispatch is reduced before it returns.
        var seen: AppState? = null
        store.dispatch(Thunk { dispatch, getState ->
            dispatch(AddTag("form"))
            seen = getState()
        })
        assertEquals(listOf("form"), seen!!.entityState.tags.map { it.name })
        assertEquals(listOf("form"), store.state.entityState.tags.map { it.name })
    }

    @Test
    fun launchAndStopAccounting() {
        val before = Date()
        val launched = StateReducer.reduce(AppLaunched(), AppState())
        // The first launch on a fresh state counts 1.
        assertEquals(1, launched.stateOfUse.numOfLaunches)
        assertEquals(131, launched.stateOfUse.latestLaunchedVersion)
        // The launch date is stamped during reduce, so it is no earlier than the date taken just
        // before.
        assertFalse(launched.stateOfUse.latestLaunchedDate.before(before))

        // A session that started an hour ago, with 1000 ms already counted.
        val started = AppState(stateOfUse = StateOfUseState(totalOperatingTime = 1000,
            latestLaunchedDate = Date(System.currentTimeMillis() - hour)))
        val stopped = StateReducer.reduce(AppStopped(), started)
        // Stop adds the time since latestLaunchedDate: 1000 + 3 600 000 ms, with a minute of slack
        // for the test's own run time.
        assertTrue(stopped.stateOfUse.totalOperatingTime in (1000 + hour)..(1000 + hour + 60_000))
        assertEquals(2, StateReducer.reduce(AppLaunched(), launched).stateOfUse.numOfLaunches)
    }

    @Test
    fun usageCounters() {
        // Each Captured adds one, so two dispatches give 2.
        var state = StateReducer.reduce(Captured(), AppState())
        state = StateReducer.reduce(Captured(), state)
        state = StateReducer.reduce(CloudGuided(), state)
        state = StateReducer.reduce(DoneQuestionnaire(), state)
        assertEquals(2, state.stateOfUse.captured)
        assertEquals(1, state.stateOfUse.cloudGuided)
        assertTrue(state.stateOfUse.doneQuestionnaire)
        // The player screen's openings: single, compare, and from another app.
        state = StateReducer.reduce(SingleModeAction(), state)
        // CompareModeAction is reduced twice, so compared ends at 2.
        state = StateReducer.reduce(CompareModeAction(), StateReducer.reduce(CompareModeAction(), state))
        state = StateReducer.reduce(ExternalOpenAction(), state)
        assertEquals(1, state.stateOfUse.played)
        assertEquals(2, state.stateOfUse.compared)
        assertEquals(1, state.stateOfUse.numOfLaunchesFromOtherApp)
    }

    @Test
    fun adsPointsAndPurchase() {
        val now = System.currentTimeMillis()
        // CloseAd(15) puts the next ad 15 minutes ahead. The window runs to 16 minutes to allow
        // for test time.
        val closed = StateReducer.reduce(CloseAd(15), AppState())
        assertTrue(closed.pointPaymentAd.nextAdTime.time - now in 15 * 60_000L..16 * 60_000L)
        // The daily reset closes without a cool time: the next ad is due now.
        assertTrue(StateReducer.reduce(CloseAd(), closed).pointPaymentAd.nextAdTime.time - now in 0..60_000L)
        // AdBlock(720) puts the next ad at least 720 hours ahead.
        val blocked = StateReducer.reduce(AdBlock(720), AppState())
        assertTrue(blocked.pointPaymentAd.nextAdTime.time - now >= 720 * hour)

        // AddPoint raises both point and totalPoint: 3 + 5 = 8.
        val earned = StateReducer.reduce(AddPoint(5), StateReducer.reduce(AddPoint(3), AppState()))
        assertEquals(8, earned.pointPaymentAd.point)
        assertEquals(8, earned.pointPaymentAd.totalPoint)

        // Points buy Pro time: from now when not in Pro, on from the end when still in Pro.
        val tried = StateReducer.reduce(TryByPoint(PressLength.Veryshort), earned)
        // Spending lowers point by 2 (8 − 2 = 6) and leaves totalPoint at 8.
        assertEquals(6, tried.pointPaymentAd.point)
        assertEquals(8, tried.pointPaymentAd.totalPoint)
        assertTrue(tried.isPointPaymentAdLocked())
        val end = tried.pointPaymentAd.endOfProMode.time
        // Not in Pro yet, so the end is now plus Veryshort.millis, give or take a minute.
        assertTrue(end - now in PressLength.Veryshort.millis..PressLength.Veryshort.millis + 60_000)
        val again = StateReducer.reduce(TryByPoint(PressLength.Oneshot), tried)
        // Still in Pro, so Oneshot.millis is added to the previous end exactly.
        assertEquals(end + PressLength.Oneshot.millis, again.pointPaymentAd.endOfProMode.time)

        val expiry = Date(now + 365 * 24 * hour)
        // A receipt with an expiry and true sets endOfProMode to that date and turns isPurchasing
        // on.
        val verified = StateReducer.reduce(CheckReceipt(expiry, true), AppState())
        assertEquals(expiry, verified.pointPaymentAd.endOfProMode)
        assertTrue(verified.pointPaymentAd.isPurchasing)
        // CheckReceipt with its defaults gives back an equal state.
        val rechecked = StateReducer.reduce(CheckReceipt(), verified)
        assertEquals(verified, rechecked)
        // isPro false turns isPurchasing off but keeps the expiry date.
        val lapsed = StateReducer.reduce(CheckReceipt(isPro = false), verified)
        assertFalse(lapsed.pointPaymentAd.isPurchasing)
        assertEquals(expiry, lapsed.pointPaymentAd.endOfProMode)

        assertTrue(StateReducer.reduce(SetBillingPending(true), AppState()).billingPending)
        assertTrue(StateReducer.reduce(SetInvalidSignature(true), AppState()).invalidSignature)
    }

    @Test
    fun settings() {
        var state = AppState()
        // Each setting action writes only its own field, so all six can be checked at the end.
        state = StateReducer.reduce(SetShowTipsSettings(false), state)
        state = StateReducer.reduce(SetBackgroundPlayback(true), state)
        state = StateReducer.reduce(SetPlaySpeedStep(Precision.Coarse), state)
        state = StateReducer.reduce(SetScrubSpeedType(Speed.Slow), state)
        state = StateReducer.reduce(SetDrawTimeCode(false), state)
        state = StateReducer.reduce(SetStoragePermission(false), state)
        assertFalse(state.showTips)
        assertTrue(state.backgroundPlayback)
        assertEquals(Precision.Coarse, state.playSpeedStep)
        assertEquals(Speed.Slow, state.scrubSpeedType)
        assertFalse(state.drawTimeCode)
        assertFalse(state.storageAccessPermission)
    }

    @Test
    fun videosAndVideoListScreen() {
        val video = Video("7", title = "swing", duration = 90_000, date = 0)
        val primary = Uri.parse("content://media/external/video/media/7")
        var state = StateReducer.reduce(SetLastVideo(video), AppState())
        state = StateReducer.reduce(SetPrimaryVideo(primary), state)
        state = StateReducer.reduce(SetSecondaryVideo(null), state)
        assertEquals(video, state.lastVideo)
        assertEquals(primary, state.primaryVideo)
        // hasVideo is true once a primary video is set, even with the secondary set to null.
        assertTrue(state.hasVideo())
        // Opening counts a view on a new copy of the state's video; the Video given is left as it was.
        val viewed = StateReducer.reduce(SetLastVideo(video), StateReducer.reduce(SetVideos(listOf(video)), AppState()))
        assertEquals(1, viewed.entityState.videos[0].viewCount)
        assertTrue(viewed.entityState.videos[0].latestViewed > 0)
        assertEquals(0, video.viewCount)

        val tag = Tag("t1", "golf")
        // A filter and a sort are stored as given, and checked by equality below.
        val filter = FilterSetting(null, null, mutableSetOf("0"))
        val sort = SortSettings(SortField.TITLE, SortOrder.ASC)
        state = StateReducer.reduce(SetTag(tag), state)
        state = StateReducer.reduce(SetEditing(true), state)
        state = StateReducer.reduce(SetDisplayTypeAction(ViewMode.LIST), state)
        state = StateReducer.reduce(UpdateFilterSort(filter, sort), state)
        assertEquals(tag, state.videoListState.currentTag)
        assertTrue(state.videoListState.editing)
        assertEquals(ViewMode.LIST, state.videoListState.displayType)
        assertEquals(filter, state.videoListState.filter)
        assertEquals(sort, state.videoListState.sort)
    }

    @Test
    fun tutorialsInstructionsAndUser() {
        var state = StateReducer.reduce(DoneInstruction(Section.Player), AppState())
        // Done twice but stored once: verifiedInstructions compares equal to a one-element set.
        state = StateReducer.reduce(DoneInstruction(Section.Player), state)
        state = StateReducer.reduce(DoneTutorial(TutorialType.App), state)
        // The user's id, name and email are stored as given.
        state = StateReducer.reduce(SetUserInfo("u1", "Ann", "ann@example.com"), state)
        assertEquals(setOf(Section.Player), state.verifiedInstructions)
        assertEquals(setOf(TutorialType.App), state.verifiedTutorials)
        assertEquals("u1", state.user.id)
        assertEquals("Ann", state.user.name)
        assertEquals("ann@example.com", state.user.email)
    }

    @Test
    fun entityActionsAndRestore() {
        val video = Video("1", title = "a", duration = 1, date = 1)
        val state = StateReducer.reduce(SetVideos(listOf(video)), AppState())
        assertEquals(listOf(video), state.entityState.videos)
        // An action no rule knows leaves the state as it is.
        assertSame(state, StateReducer.reduce(object : org.rekotlin.Action {}, state))

        val restored = AppState(showTips = false)
        // RestoreAppState replaces the whole state with the object it carries.
        assertSame(restored, StateReducer.reduce(RestoreAppState(restored), state))
    }

    @Test
    fun savedStateRestoresWithItsLaunchVersion() {
        // App saves the state as Gson JSON and its newest reader takes it back from version 91 on.
        var state = StateReducer.reduce(AppLaunched(), AppState())
        state = StateReducer.reduce(AddPoint(4), state)
        state = StateReducer.reduce(SetPrimaryVideo(Uri.parse("content://media/external/video/media/3")), state)
        state = StateReducer.reduce(AddTag("kata"), state)
        val json = Gson().toJson(state)
        // A plain Gson round trip of the reduced state, done without the app's own reader.
        val restored = Gson().fromJson(json, AppState::class.java)
        // The version stamped by AppLaunched survives the JSON round trip.
        assertTrue(restored.stateOfUse.latestLaunchedVersion >= 91)
        assertEquals(4, restored.pointPaymentAd.point)
        assertEquals(listOf("kata"), restored.entityState.tags.map { it.name })
        // The played videos are not saved.
        assertNull(restored.primaryVideo)
    }

    @Test
    fun legacyMigrationBuildsStateUnderItsNames() {
        // The constructor takes the older parameter names endOfProTime, latestDisplayAdDate,
        // latestLaunchDate, restorePlayback, entity and videoListScreen.
        val pointPaymentAd = PointPaymentAdState(point = 2, totalPoint = 9,
            endOfProTime = Date(0), latestDisplayAdDate = Date(1000))
        val stateOfUse = StateOfUseState(latestLaunchDate = Date(2000), latestLaunchedVersion = 13)
        val state = AppState(restorePlayback = false, stateOfUse = stateOfUse, pointPaymentAd = pointPaymentAd,
            entity = AppState().entityState, videoListScreen = AppState().videoListState)
        assertFalse(state.restorePlaybackSettings)
        // The value given as latestDisplayAdDate is read back as lastAdTapDate.
        assertEquals(Date(1000), state.pointPaymentAd.lastAdTapDate)
        assertEquals(Date(2000), state.stateOfUse.latestLaunchedDate)
        assertEquals(13, state.stateOfUse.latestLaunchedVersion)
    }
}
