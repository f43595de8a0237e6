package app.ui.pager

import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity

/**
 * Passes the flag through unchanged to activity.onRemoteConfigFetched.
 */
internal class TabletFlagFunction(private val activity: WalkthroughActivity): (Boolean) -> Unit {
    override fun invoke(fetched: Boolean) {
        activity.onRemoteConfigFetched(fetched)
    }
}
