package app.ui.pager

import com.google.firebase.auth.FirebaseUser
import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Ignores its FirebaseUser argument. Setup runs in the activity's lifecycle scope, so it stops when the
 * activity is destroyed.
 */
internal class WalkthroughInitHandler(val activity: WalkthroughActivity): (FirebaseUser) -> Unit {
    override fun invoke(it: FirebaseUser) {
        activity.lifecycleScope.launch {
            WalkthroughSetupCoroutine(this@WalkthroughInitHandler).invoke()
        }
    }
}
