/*
 * Copies permission, purchase, point and usage data from AppState into Firebase Analytics user
 * properties, each under a fixed key. Booleans are sent as "on" or "off" through toOnOff, and
 * counts as decimal strings. Notification permission is read from the system rather than from
 * AppState. The AnalyticsReporter object only forwards to the top-level function.
 */
package app.player.state

import android.content.Context
import app.state.AppState
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.core.app.NotificationManagerCompat

fun Boolean.toOnOff(): String {
    return if(this){
        "on"
    } else {
        "off"
    }
}

/**
 * Every value is read from state when the call is made, so calling again after the state changes
 * sends the newer values under the same keys.
 */
fun logUserSettings(context: Context, state: AppState) {
    val notification =  NotificationManagerCompat.from(context).areNotificationsEnabled()
    // push_auth comes from NotificationManagerCompat, not from AppState.
    FirebaseAnalytics.getInstance(context).setUserProperty("push_auth", notification.toOnOff())

    val videoAccess =  state.storageAccessPermission
    FirebaseAnalytics.getInstance(context).setUserProperty("video_auth", videoAccess.toOnOff())

    val cameraAccess =  state.cameraAccessPermission
    FirebaseAnalytics.getInstance(context).setUserProperty("camera_auth", cameraAccess.toOnOff())

    FirebaseAnalytics.getInstance(context).setUserProperty("os", "android")

    // versionName is nullable and is passed through as it is.
    FirebaseAnalytics.getInstance(context).setUserProperty("version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)

    // pro_mode comes from isPointPaymentAdLocked, while subscribing comes from isInProMode; the
    // two are separate flags.
    val advancedFeatures = state.isPointPaymentAdLocked()
    FirebaseAnalytics.getInstance(context).setUserProperty("pro_mode", advancedFeatures.toOnOff())

    val hasSubscription = state.pointPaymentAd.isInProMode
    FirebaseAnalytics.getInstance(context).setUserProperty("subscribing", hasSubscription.toOnOff())

    val currentPoint = state.pointPaymentAd.point
    FirebaseAnalytics.getInstance(context).setUserProperty("current_points", currentPoint.toString())

    val totalPoint = state.pointPaymentAd.totalPoint
    FirebaseAnalytics.getInstance(context).setUserProperty("cumulative_points", totalPoint.toString())

    val startCount = state.stateOfUse.numOfLaunches
    FirebaseAnalytics.getInstance(context).setUserProperty("app_launch_count", startCount.toString())

    // milliseconds to seconds
    val totalUsageSeconds = (state.stateOfUse.totalOperatingTime / 1000).toInt()
    // Drops the fraction, so a total of 125999 becomes 125.
    FirebaseAnalytics.getInstance(context).setUserProperty("total_usage_time", totalUsageSeconds.toString())

    val wasProMode = state.pointPaymentAd.hasPurchased
    FirebaseAnalytics.getInstance(context).setUserProperty("was_pro_mode", wasProMode.toOnOff())

    val expireDate = state.pointPaymentAd.purchaseDate
    // subscribed depends only on whether purchaseDate is non-null, whatever isInProMode says.
    val subscribed = expireDate != null
    FirebaseAnalytics.getInstance(context).setUserProperty("subscribed", subscribed.toOnOff())

    // From here on, stateOfUse values are sent with toString instead of toOnOff, so the text
    // depends on each value's type.
    val played = state.stateOfUse.played
    FirebaseAnalytics.getInstance(context).setUserProperty("played", played.toString())

    val compared = state.stateOfUse.compared
    FirebaseAnalytics.getInstance(context).setUserProperty("compared", compared.toString())

    val guideMirrored = state.stateOfUse.guideMirrored
    FirebaseAnalytics.getInstance(context).setUserProperty("guide_mirrored", guideMirrored.toString())

    val delayMirrored = state.stateOfUse.delayMirrored
    FirebaseAnalytics.getInstance(context).setUserProperty("delay_mirrored", delayMirrored.toString())

    val captured = state.stateOfUse.captured
    FirebaseAnalytics.getInstance(context).setUserProperty("captured", captured.toString())

    val cloudGuided = state.stateOfUse.cloudGuided
    FirebaseAnalytics.getInstance(context).setUserProperty("cloud_guided", cloudGuided.toString())
}

/** The name App reports the user properties under. */
object AnalyticsReporter {
    /**
     * The fully qualified name is needed here: an unqualified call would resolve to this member
     * and recurse forever.
     */
    fun logUserSettings(context: Context, state: AppState) = app.player.state.logUserSettings(context, state)
}
