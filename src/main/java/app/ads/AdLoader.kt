/*
 * Holds one shared interstitial ad and the rectangle ad view, and builds interstitial ads that
 * start loading as soon as they are created. Listener callbacks record failures and update the
 * session store.
 */
package app.ads

import android.content.Context
import com.dramelin.ugotoru.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

object AdLoader {
    /**
     * Set only on the reload path of loadInterstitial, so a non-reload call leaves it unchanged.
     */
    var interstitialAd: InterstitialAd? = null
        private set
    /**
     * RectangleAdListener clears this when a load fails.
     */
    var adView: AdView? = null
        internal set

    /**
     * The loader itself, for callers that reach it as AdLoader.instance.
     */
    val instance: AdLoader get() = this

    internal class AdLoadException(i: Int) : Exception("Ad view failed to load : $i")

    // With isReload the shared interstitial is reused and requested again only while it is neither loaded nor loading
    fun loadInterstitial(context: Context, isReload: Boolean): InterstitialAd {
        val listener = InterstitialAdListener(context)
        if (isReload) {
            // A reused ad keeps the listener it was built with, and the listener created above is
            // not attached to it.
            interstitialAd?.let {
                if (!it.isLoaded && !it.isLoading) {
                    val adRequest = AdRequest.Builder().build()
                    it.loadAd(adRequest)
                }
                return it
            } ?: run {
                interstitialAd = InterstitialAd(context).apply {
                    adUnitId = context.getString(R.string.admob_unit_id)
                    adListener = listener
                    loadAd(AdRequest.Builder().build())
                }

                return interstitialAd!!
            }
        } else {
            // This fresh ad is not stored in interstitialAd, so only the caller holds it.
            return InterstitialAd(context).apply {
                adUnitId = context.getString(R.string.admob_unit_id)
                adListener = listener
                loadAd(AdRequest.Builder().build())
            }
        }
    }
}
