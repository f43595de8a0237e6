package app.ui.pager

import com.google.firebase.auth.FirebaseUser as q
import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Ignores its q argument. Setup runs in GlobalScope, not tied to the activity.
 */
internal class WalkthroughInitHandler(val activity: WalkthroughActivity): (q) -> Unit {
    override fun invoke(it: q) {
        GlobalScope.launch {
            WalkthroughSetupCoroutine(this@WalkthroughInitHandler).invoke()
        }
    }
}
