/*
 * Handles clicks on the walkthrough's navigation buttons, with page choosing the action: 0 is next
 * or finish, 1 is next, 2 is previous and 3 is skip; any other value does nothing.
 */
package app.ui.pager

import android.os.Bundle
import android.view.View
import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

internal class PageNavClickListener(
    private val page: Int, private val context: WalkthroughActivity, private val urls: List<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val player = context.binding.pager
        when (page) {
            0 -> { /* next, or finish on the last page */
                // With 3 URLs, a click on item 2 gives 2 + 1 == 3, so the walkthrough finishes
                // instead of moving past the last page.
                if (player.currentItem + 1 == urls.size) {
                    context.done() // finish on the last page
                } else player.currentItem++
            }
            1 -> { /* next */
                if (player.currentItem < urls.size - 1) player.currentItem++
            }
            2 -> { /* previous */
                // Previous is ignored on the first item.
                if (player.currentItem > 0) player.currentItem--
            }
            3 -> { /* skip */
                val index = player.currentItem
                val key = Firebase.remoteConfig.getString("walkthrough_key")
                val params = Bundle().apply {
                    // Logs the item index the user skipped from together with the active
                    // walkthrough key, then finishes.
                    putInt("skip", index)
                    putString("key", key)
                }

                FirebaseAnalytics.getInstance(context)
                    .logEvent("action_walkthrough_skip".replace("-", "_"), params)

                context.done() // done
            }

        }
    }

}
