package app.ui.pager

import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity

/**
 * Passes the flag through unchanged to activity.app.
 */
internal class TabletFlagFunction(private val activity: WalkthroughActivity): (Boolean) -> Unit {
    override fun invoke(isTablet: Boolean) {
        activity.app(isTablet)
    }
}
