/*
 * Runs walkthrough setup: it fetches the page URLs on Dispatchers.Default, then either shows the
 * retry layout when none came back or reveals the pager and wires it up. View changes run in
 * Dispatchers.Main blocks.
 */
package app.ui.pager

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.state.AppState
import org.rekotlin.Action
import org.rekotlin.Store
import app.video.action.DoneTutorial
import com.dramelin.ugotoru.App
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalkthroughSetupCoroutine(private val handler: WalkthroughInitHandler) {
    private val context = handler.activity

    suspend operator fun invoke() {
        val urls = withContext(Dispatchers.Default) {
            FetchWalkthroughsCoroutine(context)()
        }

        // An empty list covers both a failed fetch and a walkthrough with no usable pages, and
        // both lead to the retry button.
        if (urls.isEmpty()) {
            // if load failed, show retry btn
            withContext(Dispatchers.Main) {
                context.binding.loadingLayout.visibility = View.GONE
                context.binding.stumbleLayout.visibility = View.VISIBLE

                context.binding.retryButton.setOnClickListener(RetryClickListener(context))
            }

            return
        }

        // The tutorial is marked done in the session store as soon as pages are available, before
        // any page is viewed.
        withContext(Dispatchers.Main) {
            context.binding.loadingLayout.visibility = View.GONE
            context.binding.pager.visibility = View.VISIBLE
            context.binding.tabBarLayout.visibility = View.VISIBLE

            // save tutorial to state
            App.sessionStore.dispatch(DoneTutorial(context.tutorial))
        }

        context.pageCount = urls.size

        withContext(Dispatchers.Main) {
            context.binding.pager.addOnPageChangeListener(context)
            context.binding.pager.adapter = UrlPagerAdapter(urls, context.supportFragmentManager)
            // Each nav button gets the same URL list so PageNavClickListener can bound moves by
            // its size; the int chooses the action.
            context.binding.backButton.setOnClickListener(PageNavClickListener(2, context, urls))
            context.binding.forwardButton.setOnClickListener(PageNavClickListener(1, context, urls))
            context.binding.nextButton.setOnClickListener(PageNavClickListener(0, context, urls))
            // Runs the activity's page-selected handling for the first page once the listener and
            // adapter are in place.
            context.onPageSelected(0)
            context.binding.skipButton.setOnClickListener(PageNavClickListener(3, context, urls))

            FirebaseAnalytics.getInstance(context)
                .setCurrentScreen(context, "display_walkthrough", null)
        }
    }
}
