/*
 * Restarts setup after a failed walkthrough load: it shows the loading view again and refetches
 * Remote Config. Both success and failure go to RetryCompletionFunction, which forwards the
 * Boolean to activity.onRemoteConfigFetched.
 */
package app.ui.pager

import android.view.View
import app.ads.BooleanFailureListener
import app.ads.BooleanSuccessListener
import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

internal class RetryClickListener(private val activity: WalkthroughActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.binding.apply {
            // Swaps the retry layout back to the loading layout while the fetch runs.
            loadingLayout.visibility = View.VISIBLE
            stumbleLayout.visibility = View.GONE
        }

        val completionListener = RetryCompletionFunction(activity)
        Firebase.remoteConfig.fetchAndActivate()
            .addOnSuccessListener(BooleanSuccessListener<Boolean>(completionListener))
            .addOnFailureListener(BooleanFailureListener(completionListener))
    }
}
