package app.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListHeaderBinding
import app.getStatusBarHeight
import app.ui.dialog2.BlurDialogFragment
import app.video.action.CheckReceipt
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment as m
import androidx.lifecycle.ViewModelProvider as c0
import androidx.lifecycle.Observer as t_2

/**
 * Binding and viewModel are lateinit, so anything touching them before the view is created and k0
 * has run throws.
 */
class SettingsFragment : m() {

    lateinit var binding: ListHeaderBinding
    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        binding.lifecycleOwner = F()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Cancel and null the refresh timer so no scheduled PurchaseCheckTask runs after this;
     * clearing it lets a new timer be set later.
     */
    override fun onPause() {

        App.sessionStore.e(viewModel)
        viewModel.refreshTimer?.cancel()
        viewModel.refreshTimer = null
        super.onPause()
    }

    override fun onResume() {

        super.onResume()

        // store & viewmodel
        App.sessionStore.d(viewModel) { it.c(SettingsStateMapper) }

        // Portrait puts the list below the status bar and the header, e.g. a 24px bar plus a 56px
        // header gives 80px of top padding. Landscape uses the header alone.
        val headerHeight = A().getDimensionPixelSize(R.dimen.videos_header_height)

        // Orientations other than portrait or landscape keep the earlier guide and padding. Keep
        // this block matching onConfigurationChanged.
        when (A().configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.topGuide.setGuidelineBegin(s0().getStatusBarHeight())
                binding.settings.setPadding(0, s0().getStatusBarHeight() + headerHeight, 0, 0)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.topGuide.setGuidelineBegin(0)
                binding.settings.setPadding(0, headerHeight, 0, 0)
            }
        }

        // analytics
        val activity = r0()
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "display_settings", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // action
        App.sessionStore.a(CheckReceipt())

        // viewmodel navigation callbacks
        val viewModel = c0(this).a(SettingsViewModel::class.java)

        // Set the callback before binding so navigation from the first click reaches this
        // fragment.
        viewModel.callback = viewModelCallback
        binding.setViewModel(viewModel)
        // Stored for c0 and g0, which read the field rather than the local.
        this.viewModel = viewModel

        // click listeners
        binding.actionButton.setOnClickListener(viewModel.supportClickListener)
        binding.subtitleView.setOnClickListener(viewModel.aboutClickListener)
        binding.titleView.setOnClickListener(viewModel.helpClickListener)

        // recycler & adapter & layout mgr
        binding.settings.adapter = SettingsAdapter()
        binding.settings.layoutManager = LinearLayoutManager(s0())

        // view model observers
        viewModel.settingsItems.e(F(), t_2 {
            (binding.settings.adapter as? SettingsAdapter)?.run {
                // A null list is shown as empty, which clears the adapter.
                items = it ?: emptyList()
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)

        val headerHeight = A().getDimensionPixelSize(R.dimen.videos_header_height)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.topGuide.setGuidelineBegin(s0().getStatusBarHeight())
                binding.settings.setPadding(0, s0().getStatusBarHeight() + headerHeight, 0, 0)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.topGuide.setGuidelineBegin(0)
                binding.settings.setPadding(0, headerHeight, 0, 0)
            }
        }
    }

    val viewModelCallback = object : SettingsViewModel.SettingsNavigator {

        override fun openUrl(url: String) {
            App.openUrl(s0(), url)
        }

        // Does nothing if the host activity is not a MainActivity.
        override fun openPurchase(dialog: BlurDialogFragment) {
            (r0() as? MainActivity)?.showBlurDialog(dialog)
        }

        override fun startActivity(intent: Intent) {
            // start through the fragment's host context
            this@SettingsFragment.startActivity(intent)
        }
    }
}
