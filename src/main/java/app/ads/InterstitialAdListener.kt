/*
 * Reacts to interstitial ad events: it records load failures, logs analytics events, shows an
 * optional remote-config message, and dispatches point and cool-down actions to the session store.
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

class InterstitialAdListener(context: Context) : AdListener() {
    /**
     * Held weakly so the ad does not keep the context alive. Once the context is collected, each
     * callback does nothing.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun onAdFailedToLoad(i: Int) {
        FirebaseCrashlytics.getInstance().recordException(AdLoader.AdLoadException(i))
    }

    override fun onAdOpened() {
        contextRef.get()?.apply {
            // The hyphen is replaced, so the event is logged as action_ads_interstitial_present.
            FirebaseAnalytics.getInstance(this).logEvent("action_ads_interstitial-present".replace("-","_"), null)

            FirebaseRemoteConfig.getInstance().getString("message_for_interstitial").let { message ->
                if (message.isNotEmpty()) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onAdClicked() {
        contextRef.get()?.let {
            // The remote-config Long is narrowed to Int for AddPoint.
            val point = FirebaseRemoteConfig.getInstance().getLong("point_for_interstitial").toInt()
            App.sessionStore.dispatch(AddPoint(point))
            // A click dispatches a CloseAd with the clicked cool time. If onAdClosed follows, it
            // dispatches a second CloseAd with cool_time_for_interstitial.
            FirebaseRemoteConfig.getInstance().getLong("cool_time_for_clicked_interstitial").let { interval ->
                App.sessionStore.dispatch(CloseAd(interval))
            }

            FirebaseAnalytics.getInstance(it).logEvent("action_ads_interstitial-tap".replace("-","_"), null)
        }
    }

    /* on close */
    override fun onAdClosed() {
        contextRef.get()?.let {
            val interval = FirebaseRemoteConfig.getInstance().getLong("cool_time_for_interstitial")
            App.sessionStore.dispatch(CloseAd(interval))

            FirebaseAnalytics.getInstance(it).logEvent("action_ads_interstitial-dismiss".replace("-","_"), null)
        }
    }

}
