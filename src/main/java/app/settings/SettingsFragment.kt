/*
 * Drives the settings screen. onViewCreated requests a receipt check, then fetches the
 * SettingsViewModel, wires its navigator and click listeners, and feeds its settingsItems LiveData
 * into a SettingsAdapter. The view model is subscribed to the session store through
 * SettingsStateMapper in onResume and unsubscribed in onPause, which also stops its refreshTimer.
 * Top insets depend on orientation and are applied both on resume and on configuration change.
 * Navigation requests from the view model come back through viewModelCallback.
 */
package app.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListHeaderBinding
import app.statusBarHeight
import app.ui.dialog.BlurDialogFragment
import app.video.action.CheckReceipt
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer

/**
 * Binding and viewModel are lateinit, so anything touching them before the view is created and onViewCreated
 * has run throws.
 */
class SettingsFragment : Fragment() {

    lateinit var binding: ListHeaderBinding
    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {

        // Pairs with the subscribe in onResume, so store updates reach the view model only while
        // the fragment is resumed.
        App.sessionStore.unsubscribe(viewModel)
        // The safe call covers the case where no timer was set.
        viewModel.refreshTimer?.cancel()
        viewModel.refreshTimer = null
        super.onPause()
    }

    override fun onResume() {

        super.onResume()

        // store & viewmodel
        App.sessionStore.subscribe(viewModel) { it.select(SettingsStateMapper) }

        // In portrait, the guideline and the list padding include the status bar height on top of
        // the header height. In landscape, only the header height is used. For example, a 24 px
        // status bar and a 56 px header give a top padding of 80 in portrait and 56 in landscape.
        val headerHeight = resources.getDimensionPixelSize(R.dimen.videos_header_height)

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.topGuide.setGuidelineBegin(requireContext().statusBarHeight)
                binding.settings.setPadding(0, requireContext().statusBarHeight + headerHeight, 0, 0)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.topGuide.setGuidelineBegin(0)
                binding.settings.setPadding(0, headerHeight, 0, 0)
            }
        }

        // analytics
        val activity = requireActivity()
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "display_settings", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // action
        App.sessionStore.dispatch(CheckReceipt())

        // viewmodel navigation callbacks
        val viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        // Every navigator callback calls requireContext or requireActivity, so the view model may
        // only navigate while the fragment is attached.
        viewModel.navigator = viewModelCallback
        binding.setViewModel(viewModel)
        // Stored for onPause and onResume, which read the field rather than the local.
        this.viewModel = viewModel

        // click listeners
        binding.actionButton.setOnClickListener(viewModel.supportClickListener)
        binding.subtitleView.setOnClickListener(viewModel.aboutClickListener)
        binding.titleView.setOnClickListener(viewModel.helpClickListener)

        // recycler & adapter & layout mgr
        binding.settings.adapter = SettingsAdapter()
        binding.settings.layoutManager = LinearLayoutManager(requireContext())

        // view model observers
        viewModel.settingsItems.observe(viewLifecycleOwner, Observer {
            (binding.settings.adapter as? SettingsAdapter)?.run {
                // A null value clears the list instead of keeping stale items. The safe cast skips
                // the update if the adapter is not a SettingsAdapter.
                items = it ?: emptyList()
            }
        })
    }

    /**
     * Repeats the orientation layout from onResume using the new configuration. Android only calls
     * this when the activity handles the change itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)

        val headerHeight = resources.getDimensionPixelSize(R.dimen.videos_header_height)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.topGuide.setGuidelineBegin(requireContext().statusBarHeight)
                binding.settings.setPadding(0, requireContext().statusBarHeight + headerHeight, 0, 0)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.topGuide.setGuidelineBegin(0)
                binding.settings.setPadding(0, headerHeight, 0, 0)
            }
        }
    }

    val viewModelCallback = object : SettingsViewModel.SettingsNavigator {

        override fun openUrl(url: String) {
            App.openWebView(requireContext(), url)
        }

        // The dialog is shown only when the host is a MainActivity; otherwise the request is
        // silently dropped.
        override fun openPurchase(dialog: BlurDialogFragment) {
            (requireActivity() as? MainActivity)?.showBlurDialog(dialog)
        }

        // The label is required because an unqualified call inside this object would resolve to
        // this override and recurse.
        override fun startActivity(intent: Intent) {
            // start through the fragment's host context
            this@SettingsFragment.startActivity(intent)
        }
    }
}
