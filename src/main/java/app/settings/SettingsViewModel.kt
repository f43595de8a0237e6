/*
 * Drives the settings screen from store state. Each SettingsState passed to newState updates the
 * point label, re-arms a one-shot timer for the end of the pro period, and rebuilds the whole list
 * of rows that SettingsAdapter shows. The rows carry click listeners that call back into this
 * ViewModel, which forwards navigation to a SettingsNavigator the view must set and logs analytics
 * events. The timer in refreshTimer is the only state carried between calls, and it is cancelled
 * on every new state before a new one may be scheduled.
 */
package app.settings

import android.app.Application
import android.content.Intent
import android.view.View
import app.context
import app.getString
import app.settings.item.BasicItem
import app.settings.item.HeaderItem
import app.settings.item.PlusItem
import app.settings.item.SegmentItem
import app.settings.item.SettingsItem
import app.settings.item.SwitchItem
import app.state.AppState
import app.ui.dialog.status.StatusDialogFragment
import app.ui.dialog.BlurDialogFragment
import app.video.enums.Precision
import app.video.enums.Speed
import com.dramelin.ugotoru.R
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import java.util.Timer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber
import app.settings.SettingsClickListener as SettingsItemClickListener

class SettingsViewModel(application: Application) :
    AndroidViewModel(application),
    StoreSubscriber<Any> {

    /**
     * Covers navigation the ViewModel cannot do itself; the view implements it and assigns it to
     * navigator.
     */
    interface SettingsNavigator {
        fun startActivity(intent: Intent)
        fun openUrl(uri: String)
        fun openPurchase(dialog: BlurDialogFragment)
    }

    /**
     * While this is null, clicks handled by the nested listener skip navigation but still log
     * their analytics event.
     */
    @JvmField
    internal var navigator: SettingsNavigator? = null

    /**
     * Holds text such as "120P", which SettingsState builds from the point count.
     */
    @JvmField
    internal val pointLabel = MutableLiveData<String>()

    /**
     * Replaced with a full new list on each state; nothing compares it with the previous list.
     */
    internal val settingsItems = MutableLiveData<List<SettingsItem>>()

    /**
     * Shown as the value of the version row.
     */
    internal val version = "4.4.7.131"

    /**
     * Holds the pending purchase check so the next state can cancel it; it is null when no check
     * is scheduled.
     */
    var refreshTimer: Timer? = null

    /**
     * The store has to deliver a SettingsState here, because any other type fails the cast.
     * LiveData values are set directly, so calls must arrive on the main thread.
     */
    override fun newState(state: Any) {
        (state as SettingsState).also {
            // LiveData notifies its observers on every set, even when the value is equal, so the
            // label is set only when it has changed.
            if (pointLabel.value != it.pointLabel) pointLabel.value = it.pointLabel

            // Cancelling first means at most one timer is pending at a time, whatever the previous
            // state was.
            refreshTimer?.cancel()

            // A check is scheduled only while pro mode is on and the audiences list is empty.
            // Timer.schedule with a Date runs the task once at that time, or immediately if the
            // date has already passed.
            refreshTimer = if (it.isProMode && !it.isAudience) {
                val task = PurchaseCheckTask(this, it.endOfProMode)
                Timer().apply { schedule(task, it.endOfProMode) }
            } else null


            // Rows appear in the order listed. Each SegmentItem's selection is the index of the
            // current value in its enum list, so Precision.Standard selects 1, the second label,
            // and a value missing from the list gives -1. The numbers 0 to 6 passed to
            // SettingsItemClickListener go to the imported app.settings class, not to the nested
            // listener below; the rows reach the nested listener only through aboutClickListener.
            settingsItems.setValue(
                listOf(
                    HeaderItem(getString(R.string.settings_header_pro_features)),
                    PlusItem(
                        it.isProMode,
                        it.isAudience,
                        it.endOfProMode,
                        it.isPurchasing,
                        SettingsItemClickListener(4, this@SettingsViewModel),
                        SettingsItemClickListener(5, this@SettingsViewModel)
                    ),
                    HeaderItem(getString(R.string.settings_header_settings)),
                    SwitchItem(
                        getString(R.string.settings_save_video_settings),
                        getString(R.string.settings_save_video_settings_description),
                        it.restorePlayback,
                        true,
                        SwitchCheckedListener.ZERO
                    ),
                    SwitchItem(
                        getString(R.string.settings_show_instructions),
                        getString(R.string.settings_show_instructions_description),
                        it.showTips,
                        true,
                        SwitchCheckedListener.ONE
                    ),
                    SwitchItem(
                        getString(R.string.settings_fast_audio_playback),
                        getString(R.string.settings_fast_audio_playback_description),
                        it.fastAudio,
                        true,
                        SwitchCheckedListener.TWO
                    ),
                    SwitchItem(
                        getString(R.string.settings_background_audio_playback),
                        getString(R.string.settings_background_audio_playback_description),
                        it.backgroundPlayback,
                        true,
                        SwitchCheckedListener.THREE
                    ),
                    SegmentItem(
                        getString(R.string.settings_playback_speed_control),
                        getString(R.string.settings_playback_speed_control_description),
                        listOf(
                            getString(R.string.settings_playback_speed_control_coarse),
                            getString(R.string.settings_playback_speed_control_normal),
                            getString(R.string.settings_playback_speed_control_fine)
                        ),
                        listOf(
                            Precision.Rough,
                            Precision.Standard,
                            Precision.Coarse,
                        ).indexOf(it.playSpeedStep),
                        true,
                        QualityListener()
                    ),
                    SegmentItem(
                        getString(R.string.settings_scrubbing_speed_control),
                        getString(R.string.settings_scrubbing_speed_control_description),
                        listOf(
                            getString(R.string.settings_scrubbing_speed_control_normal),
                            getString(R.string.settings_scrubbing_speed_control_fast),
                            getString(R.string.settings_scrubbing_speed_control_half)
                        ),
                        listOf(Speed.Slow, Speed.Medium, Speed.Fast).indexOf(it.scrubSpeedType),
                        true,
                        SpeedListener()
                    ),
                    HeaderItem(getString(R.string.settings_header_others)),
                    BasicItem(
                        getString(R.string.settings_help),
                        linkListener = SettingsItemClickListener(6, this@SettingsViewModel)
                    ),
                    BasicItem(
                        getString(R.string.settings_about),
                        linkListener = aboutClickListener
                    ),
                    BasicItem(
                        getString(R.string.settings_support),
                        linkListener = SettingsItemClickListener(0, this@SettingsViewModel)
                    ),
                    BasicItem(
                        getString(R.string.settings_review),
                        linkListener = SettingsItemClickListener(1, this@SettingsViewModel)
                    ),
                    BasicItem(
                        getString(R.string.settings_share),
                        linkListener = SettingsItemClickListener(2, this@SettingsViewModel)
                    ),
                    BasicItem(
                        getString(R.string.settings_version),
                        value = version
                    ),
                    BasicItem(
                        getString(R.string.settings_license),
                        linkListener = SettingsItemClickListener(3, this@SettingsViewModel)
                    )
                )
                    .filterNotNull()
            )
        }
    }

    /**
     * These listeners are backed by the nested class below; the About row built in newState uses
     * aboutClickListener.
     */
    val helpClickListener: View.OnClickListener = SettingsClickListener(SettingsClickListener.LINK_ID_HELP, this)

    /**
     * Uses LINK_ID_STATUS, so a click opens StatusDialogFragment through navigator.openPurchase.
     */
    val supportClickListener: View.OnClickListener =
            SettingsClickListener(SettingsClickListener.LINK_ID_STATUS, this)
    val aboutClickListener: View.OnClickListener = SettingsClickListener(SettingsClickListener.LINK_ID_ABOUT, this)

    /**
     * Snapshot of the AppState fields the settings screen reads; as a data class, it compares by
     * value.
     */
    data class SettingsState(
        val pointLabel: String,
        val endOfProMode: Date,

        val isProMode: Boolean,
        val isAudience: Boolean,

        val restorePlayback: Boolean,
        val showTips: Boolean,
        val fastAudio: Boolean,
        val backgroundPlayback: Boolean,
        val playSpeedStep: Precision,
        val scrubSpeedType: Speed,

        val isPurchasing: Boolean,
        val billingPending: Boolean,
        val failedLoadAd: Boolean
    ) : StateType {
        // Derives each field from AppState. For example, an integer point count of 120 becomes the
        // label "120P", formatted with the default locale, and isAudience is true when
        // entityState.audiences has any entry.
        constructor(state: AppState) : this(
            pointLabel = String.format("%dP", state.pointPaymentAd.point),
            endOfProMode = state.pointPaymentAd.endDate,
            isProMode = state.isPointPaymentAdLocked,
            isAudience = state.entityState.audiences.isNotEmpty(),

            restorePlayback = state.restorePlaybackSettings,
            showTips = state.showTips,
            fastAudio = state.fastAudioSettings,
            backgroundPlayback = state.backgroundPlayback,
            playSpeedStep = state.playSpeedStep,
            scrubSpeedType = state.scrubSpeedType,

            isPurchasing = state.pointPaymentAd.isPurchasing,
            billingPending = state.billingPending,
            failedLoadAd = state.rewardLoadFailed
        )
    }

    // type selects the action, target is the owning SettingsViewModel
    private class SettingsClickListener(
        val type: Int,
        val target: Any
    ) : View.OnClickListener {
        /**
         * Every branch casts target to SettingsViewModel, so target has to be one. Each branch
         * asks the navigator for its action and then logs one Firebase event.
         */
        override fun onClick(v: View) {
            when (type) {
                LINK_ID_HELP -> {
                    (target as SettingsViewModel).also {
                        it.navigator?.openUrl(it.getString(R.string.help_url_settings))
                        // Firebase event names allow only letters, digits and underscores, so
                        // hyphens are replaced: "action_settings_your-state" is logged as
                        // "action_settings_your_state".
                        FirebaseAnalytics.getInstance(it.context)
                                .logEvent("action_settings_help".replace("-", "_"), null)
                    }
                }
                LINK_ID_ABOUT -> {
                    (target as SettingsViewModel).also {
                        it.navigator?.openUrl(it.getString(R.string.about_url))
                        FirebaseAnalytics.getInstance(it.context)
                                .logEvent("action_settings_about-ugotoru".replace("-", "_"), null)
                    }
                }
                LINK_ID_STATUS -> {
                    (target as SettingsViewModel).also {
                        // A new dialog is created on each click and handed to the navigator to
                        // show.
                        it.navigator?.openPurchase(StatusDialogFragment())
                        FirebaseAnalytics.getInstance(it.context)
                                .logEvent("action_settings_your-state".replace("-", "_"), null)
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

        /**
         * These are the ids matched by onClick above; any other type reaches the else branch and
         * throws.
         */
        companion object {
            internal const val LINK_ID_HELP = 1
            internal const val LINK_ID_ABOUT = 0
            internal const val LINK_ID_STATUS = 2
        }
    }
}
