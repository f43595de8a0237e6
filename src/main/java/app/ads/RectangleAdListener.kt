/*
 * Handles rectangle ad events in the same way as the interstitial listener. Every callback except
 * load failure does nothing unless the listener was built active, and a failed load clears the
 * shared ad view.
 */
package app.ads

import android.content.Context
import android.widget.Toast
import app.video.action.AddPoint
import app.video.action.CloseAd
import com.dramelin.ugotoru.App
import com.google.android.gms.ads.AdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.ref.WeakReference

/**
 * mActive is fixed at construction, so one listener never switches between handling and ignoring
 * events.
 */
class RectangleAdListener(private val mActive: Boolean, context: Context) : AdListener() {
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun onAdFailedToLoad(i: Int) {
        FirebaseCrashlytics.getInstance().recordException(AdLoader.AdLoadException(i))
        // After this, AdLoader.adView no longer refers to the view that failed.
        AdLoader.adView = null
    }

    override fun onAdOpened() {
        if (mActive) {
            // The context is held weakly, and once it is collected the event is ignored.
            contextRef.get()?.apply {
                FirebaseAnalytics.getInstance(this).logEvent("action_ads_rectangle-present".replace("-","_"), null)

                FirebaseRemoteConfig.getInstance().getString("message_for_rectangle").let { message ->
                    if (message.isNotEmpty()) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onAdClicked() {
        if (mActive) {
            contextRef.get()?.let {
                // The remote-config Long is narrowed to Int before AddPoint is dispatched.
                val point = FirebaseRemoteConfig.getInstance().getLong("point_for_rectangle").toInt()
                App.sessionStore.dispatch(AddPoint(point))
                // Clicks use their own cool time, separate from the one that onAdClosed
                // dispatches.
                FirebaseRemoteConfig.getInstance().getLong("cool_time_for_clicked_rectangle").let { interval ->
                    App.sessionStore.dispatch(CloseAd(interval))
                }

                FirebaseAnalytics.getInstance(it).logEvent("action_ads_regtangle-tap".replace("-","_"), null)
            }
        }
    }

    /* on close */
    override fun onAdClosed() {
        if (mActive) {
            contextRef.get()?.let {
                // Unlike the interstitial listener, this one logs the event before it dispatches
                // CloseAd.
                FirebaseAnalytics.getInstance(it).logEvent("action_ads_rectangle-dismiss".replace("-","_"), null)

                val interval = FirebaseRemoteConfig.getInstance().getLong("cool_time_for_rectangle")
                App.sessionStore.dispatch(CloseAd(interval))
            }
        }
    }

}
