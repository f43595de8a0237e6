/*
 * Computes the next AppState for each dispatched action. Each known action gets a branch that
 * copies only the sub-state it touches: usage counters, point and ad state, settings flags, the
 * current videos, list-screen state, or tutorial and user data. All other sub-states are left
 * shared. Actions not named here fall through to the entity reducer, and RemoveTag goes to both.
 * Every time-based branch reads one clock value taken at the start of the call, while
 * RestoreAppState swaps in a whole state without looking at the old one.
 */
package app.state.reducer

import app.frame.Tag
import app.state.AppState
import app.video.action.AdBlock
import app.video.action.AddPoint
import app.video.action.CheckReceipt
import app.video.action.CloseAd
import app.video.action.DoneInstruction
import app.video.action.DoneTutorial
import app.video.action.Captured
import app.video.action.CloudGuided
import app.video.action.DoneQuestionnaire
import app.video.action.RemoveTag
import app.video.action.RestoreAppState
import app.video.action.SetBackgroundPlayback
import app.video.action.SetBillingPending
import app.video.action.SetCameraPermission
import app.video.action.SetDisplayTypeAction
import app.video.action.SetDrawTimeCode
import app.video.action.SetEditing
import app.video.action.SetFastAudioSettings
import app.video.action.SetInvalidSignature
import app.video.action.SetLastVideo
import app.video.action.SetPlaySpeedStep
import app.video.action.SetPrimaryVideo
import app.video.action.SetRestorePlaybackSettings
import app.video.action.SetScrubSpeedType
import app.video.action.SetSecondaryVideo
import app.video.action.SetShowTipsSettings
import app.video.action.SetStoragePermission
import app.video.action.SetTag
import app.video.action.SetUserInfo
import app.video.action.TryByPoint
import app.video.action.UpdateFilterSort
import app.video.action.UpdateRewaredVideoStatus
import com.dramelin.ugotoru.common.redux.actions.AppLaunched
import com.dramelin.ugotoru.common.redux.actions.AppStopped
import com.dramelin.ugotoru.common.store.action.CompareModeAction
import com.dramelin.ugotoru.common.store.action.ExternalOpenAction
import com.dramelin.ugotoru.common.store.action.SingleModeAction
import java.util.Date
import kotlin.math.max
import org.rekotlin.Action

/**
 * The store's root reducer. Each action changes the part of AppState its name says; the entity
 * part goes through the entity [reduce]. A null state (the store's init action) starts from AppState().
 */
object StateReducer {

    /**
     * Every branch returns a full AppState; the fallback at the end alone can return the input
     * object itself.
     */
    fun reduce(action: Action, state: AppState?): AppState {
        val appState = state ?: AppState()
        // One Date per call, so launch time, session length, ad timers, Pro end and view time in a
        // single reduction all use the same instant.
        val now = Date()
        // Snapshots the branches copy from. A branch changes only the sub-state it names, and
        // entityState stays the same object unless a branch replaces it.
        val stateOfUse = appState.stateOfUse
        val pointPaymentAd = appState.pointPaymentAd
        val videoListState = appState.videoListState
        // Worked numbers, at now = 1,000,000 ms: CloseAd with minute 5 sets nextAdTime to
        // 1,000,000 + 5·60·1000 = 1,300,000. AdBlock with hour 2 sets it to 1,000,000 + 7,200,000
        // = 8,200,000. TryByPoint with endOfProMode at 5,000,000 and unit.millis 3,600,000 gives
        // 8,600,000; had Pro ended at 400,000, it would give 4,600,000. AppStopped with
        // latestLaunchedDate later than now adds 0, not a negative time.
        return when (action) {
            is RestoreAppState -> action.appState

            // Launch accounting
            is AppLaunched -> appState.copy(stateOfUse = stateOfUse.copy(
                numOfLaunches = stateOfUse.numOfLaunches + 1,
                latestLaunchedDate = now,
                latestLaunchedVersion = AppLaunched.VERSION))
            // The session runs from the latest launch to this stop.
            is AppStopped -> appState.copy(stateOfUse = stateOfUse.copy(
                totalOperatingTime = stateOfUse.totalOperatingTime +
                        max(0L, now.time - stateOfUse.latestLaunchedDate.time)))
            is Captured -> appState.copy(stateOfUse = stateOfUse.copy(captured = stateOfUse.captured + 1))
            is CloudGuided -> appState.copy(stateOfUse = stateOfUse.copy(cloudGuided = stateOfUse.cloudGuided + 1))
            is DoneQuestionnaire -> appState.copy(stateOfUse = stateOfUse.copy(doneQuestionnaire = true))
            // The player screen counts how videos are opened.
            is SingleModeAction -> appState.copy(stateOfUse = stateOfUse.copy(played = stateOfUse.played + 1))
            is CompareModeAction -> appState.copy(stateOfUse = stateOfUse.copy(compared = stateOfUse.compared + 1))
            is ExternalOpenAction -> appState.copy(stateOfUse = stateOfUse.copy(
                numOfLaunchesFromOtherApp = stateOfUse.numOfLaunchesFromOtherApp + 1))

            // Ads, points and purchase
            is CloseAd -> appState.copy(pointPaymentAd = pointPaymentAd.copy(
                nextAdTime = Date(now.time + action.minute * 60 * 1000)))
            is AdBlock -> appState.copy(pointPaymentAd = pointPaymentAd.copy(
                nextAdTime = Date(now.time + action.hour * 60 * 60 * 1000)))
            is AddPoint -> appState.copy(pointPaymentAd = pointPaymentAd.copy(
                point = pointPaymentAd.point + action.add,
                totalPoint = pointPaymentAd.totalPoint + action.add))
            // Pro time bought with points runs on from a Pro period still under way.
            is TryByPoint -> appState.copy(pointPaymentAd = pointPaymentAd.copy(
                point = pointPaymentAd.point - action.unit.point,
                endOfProMode = Date(max(now.time, pointPaymentAd.endOfProMode.time) + action.unit.millis)))
            // A null field leaves that value as it is.
            is CheckReceipt -> appState.copy(pointPaymentAd = pointPaymentAd.copy(
                endOfProMode = action.endOfProMode ?: pointPaymentAd.endOfProMode,
                isPurchasing = action.isPurchasing ?: pointPaymentAd.isPurchasing))
            is SetBillingPending -> appState.copy(billingPending = action.pend)
            is SetInvalidSignature -> appState.copy(invalidSignature = action.valid)
            is UpdateRewaredVideoStatus -> appState.copy(rewardLoadFailed = action.failed)

            // Settings
            is SetRestorePlaybackSettings -> appState.copy(restorePlaybackSettings = action.valid)
            is SetShowTipsSettings -> appState.copy(showTips = action.valid)
            is SetFastAudioSettings -> appState.copy(fastAudioSettings = action.valid)
            is SetBackgroundPlayback -> appState.copy(backgroundPlayback = action.valid)
            is SetPlaySpeedStep -> appState.copy(playSpeedStep = action.step)
            is SetScrubSpeedType -> appState.copy(scrubSpeedType = action.type)
            is SetDrawTimeCode -> appState.copy(drawTimeCode = action.valid)
            is SetStoragePermission -> appState.copy(storageAccessPermission = action.valid)
            is SetCameraPermission -> appState.copy(cameraAccessPermission = action.valid)

            // Videos being played
            // Opening a video counts a view of the state's copy of it.
            is SetLastVideo -> appState.copy(lastVideo = action.video, entityState = appState.entityState.copy(videos = appState.entityState.videos.map {
                // Matches by id against the dispatched video. Every other video keeps its object,
                // and the matching one gets now as latestViewed and one more view. lastVideo is
                // set even when no stored video matches.
                if (it.id == action.video?.id) it.copy(latestViewed = now.time, viewCount = it.viewCount + 1) else it }))
            is SetPrimaryVideo -> appState.copy(primaryVideo = action.video)
            is SetSecondaryVideo -> appState.copy(secondaryVideo = action.video)

            // Video list screen
            is SetTag -> appState.copy(videoListState = videoListState.copy(currentTag = action.tag))
            is SetEditing -> appState.copy(videoListState = videoListState.copy(editing = action.editing))
            is SetDisplayTypeAction -> appState.copy(videoListState = videoListState.copy(displayType = action.displayType))
            // Copies, as the dialog's model goes on changing the ones it sends.
            is UpdateFilterSort -> appState.copy(videoListState = videoListState.copy(filter = action.filter.copy(), sort = action.sort.copy()))
            // Removing the chosen tag takes the list back to "All videos".
            is RemoveTag -> appState.copy(entityState = app.state.reducer.reduce(action, appState.entityState),
                videoListState = if (videoListState.currentTag.id != action.tagId) videoListState
                else videoListState.copy(currentTag = Tag.ALL_VIDEOS))

            // Tutorials, instructions and user
            is DoneInstruction -> appState.copy(verifiedInstructions = appState.verifiedInstructions + action.type)
            is DoneTutorial -> appState.copy(verifiedTutorials = appState.verifiedTutorials + action.type)
            is SetUserInfo -> appState.copy(user = appState.user.copy(id = action.id, name = action.name, email = action.email))

            // Tags, videos, courses, downloads
            else -> {
                // The entity reducer sees every action not named above, including ones that no
                // branch here handles.
                val entityState = app.state.reducer.reduce(action, appState.entityState)
                // If the entity reducer hands back its input object, the same AppState is returned
                // rather than a copy, so a reference check against the old state shows that
                // nothing changed.
                if (entityState === appState.entityState) appState else appState.copy(entityState = entityState)
            }
        }
    }
}
