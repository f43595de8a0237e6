package app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import androidx.collection.ArrayMap
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever

// Glide 4.11's private RequestManagerRetriever steps that getGlideRequestManager spells out (it is
// Glide.with(view) written out), under Glide's names. They run on the main thread only, as the
// lookup does.

private val supportFragmentsByView = ArrayMap<View, androidx.fragment.app.Fragment>()

@Suppress("DEPRECATION")
private val fragmentsByView = ArrayMap<View, android.app.Fragment>()

/** The view-to-fragment map of the support fragments, filled for one lookup. */
internal val RequestManagerRetriever.tempViewToSupportFragment: ArrayMap<View, androidx.fragment.app.Fragment>
    get() = supportFragmentsByView

/** The view-to-fragment map of the platform fragments, filled for one lookup. */
@Suppress("DEPRECATION")
internal val RequestManagerRetriever.tempViewToFragment: ArrayMap<View, android.app.Fragment>
    get() = fragmentsByView

/** The request manager of a platform fragment, bound to its child fragment manager. */
@Suppress("DEPRECATION", "UNUSED_PARAMETER")
internal fun RequestManagerRetriever.fragmentGet(
    activity: Activity,
    childFragmentManager: android.app.FragmentManager,
    fragment: android.app.Fragment,
    isVisible: Boolean
): RequestManager = get(fragment)

/** Every platform fragment with a view, children included, keyed by its view. */
@Suppress("DEPRECATION")
internal fun findAllFragmentsWithViews(
    fragmentManager: android.app.FragmentManager,
    result: ArrayMap<View, android.app.Fragment>
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        for (fragment in fragmentManager.fragments) {
            val view = fragment.view ?: continue
            result[view] = fragment
            findAllFragmentsWithViews(fragment.childFragmentManager, result)
        }
    }
}

internal fun findActivity(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}

/** Every support fragment with a view, children included, keyed by its view. */
internal fun findAllSupportFragmentsWithViews(
    fragments: Collection<androidx.fragment.app.Fragment?>?,
    result: MutableMap<View, androidx.fragment.app.Fragment>
) {
    if (fragments == null) return
    for (fragment in fragments) {
        val view = fragment?.view ?: continue
        result[view] = fragment
        findAllSupportFragmentsWithViews(fragment.childFragmentManager.fragments, result)
    }
}
