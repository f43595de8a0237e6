/*
 * Handles a tap on a video's cache action in a bottom sheet. It cancels a download already pending
 * for the item, or, when the cache file is missing, checks the active network and shows a download
 * confirmation, an offline dialog or a failure dialog. The sheet is hidden afterwards in every
 * case except the cancel path.
 */
package app.ui.dialog

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.lifecycle.viewModelScope
import app.frame.Video
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheDownloadClickListener(val activity: MainActivity, private val cacheFile: File?, val item: Video, private val behavior: BottomSheetBehavior<*>) : View.OnClickListener
{

    override fun onClick(p0: View?)
    {
        cacheFile?.let {

            // A download already running for this item is cancelled; the sheet stays open
            if (activity.viewModel.pendingRequests.containsKey(item.id))
            {
                activity.viewModel.stopDownloadingTask(item.id, it)
                return
            }

            // An existing file needs no download, so control falls through to hiding the sheet.
            if (!it.exists())
            {
                // The dialogs get a weak reference so the coroutine does not hold the activity
                // alive.
                val r = WeakReference<Context>(activity)
                activity.viewModel.viewModelScope.launch {
                    try {
                        val cm: ConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                        // When there is no active network the capabilities are null, the
                        // comparison with true fails, and the offline dialog is shown.
                        if (cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
                        {
                            withContext(Dispatchers.Main) { DownloadConfirmCoroutine(activity, item, r) }
                        }

                        else { activity.runOnUiThread(ShowOfflineDialog(r)) }
                    }

                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        // Any exception from the network check ends in the failure dialog, posted
                        // to the UI thread.
                        activity.runOnUiThread(ShowFailureDialog(item, r))
                    }
                }
            }
        }

        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
