package app.ui.pager

import android.view.View
import app.databinding.PagerScreenBinding
import com.dramelin.ugotoru.R

// The names the walkthrough parts use for the views of activity_walkthrough (PagerScreenBinding).

/** The spinner panel. */
internal val PagerScreenBinding.loading: View get() = root.findViewById(R.id.loading)

/** The panel shown when no page came. */
internal val PagerScreenBinding.stumble: View get() = root.findViewById(R.id.stumble)

/** Its Retry button. */
internal val PagerScreenBinding.retry: View get() = root.findViewById(R.id.retry)

/** The bottom bar. */
internal val PagerScreenBinding.tabBar: View get() = root.findViewById(R.id.tab_bar)

/** The back arrow: previous page. */
internal val PagerScreenBinding.prev: View get() = root.findViewById(R.id.back)

/** The forward arrow: next page. */
internal val PagerScreenBinding.next: View get() = root.findViewById(R.id.forward)

/** The bottom button: next page, or done on the last one. */
internal val PagerScreenBinding.done: View get() = root.findViewById(R.id.bottom_next)

internal val PagerScreenBinding.skip: View get() = root.findViewById(R.id.skip)
