package app.ui.pager

import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity

internal class RetryCompletionFunction(private val activity: WalkthroughActivity) : (Boolean) -> Unit {
    /**
     * Whatever Boolean the listeners deliver is passed unchanged to activity.onRemoteConfigFetched.
     */
    override fun invoke(fetched: Boolean) {
        activity.onRemoteConfigFetched(fetched)
    }
}
