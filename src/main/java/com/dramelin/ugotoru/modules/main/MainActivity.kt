/*
 * Hosts a bottom-tab shell: onTabSelected swaps one fragment at a time in R.id.container by tag,
 * detaching rather than destroying, while tab 3 opens MirrorActivity instead. onCreate wires
 * DeepLinkViewModel, whose LiveData drive StateObserver instances for the editing cover, storage
 * permission and progress view, and routes Firebase dynamic links and ugotoru-scheme URIs to it,
 * as onNewIntent does too. onStart loads videos once the App tutorial is verified, subscribes the
 * view model to App.sessionStore and preloads an ad; onStop unsubscribes. Returning from request
 * code 20002 or 20000 may show an ad or the rate dialog, and back presses unwind the overlay
 * layers in order.
 */
package com.dramelin.ugotoru.modules.main

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ads.AdLoader
import app.ads.AppUpdateChecker
import app.ads.RectangleAdListener
import app.video.enums.Section
import app.video.enums.TutorialType
import app.video.action.SetPrimaryVideo
import app.video.action.SetSecondaryVideo
import app.video.action.SetStoragePermission
import app.entity.fetch.AuthLoader
import app.entity.fetch.LoadVideosThunk
import app.thunk.Thunk
import app.databinding.ControlPanelBinding
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.CheckToast
import app.ui.DownloadRegistry
import app.home.feed.HomeFragment
import app.ui.dialog.AdDialogFragment
import app.ui.dialog.DeepLinkViewModel
import app.settings.SettingsFragment
import app.videolist.VideoListFragment
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.mirror.MirrorActivity
import com.dramelin.ugotoru.modules.walkthrough.WalkthroughActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import hotchemi.android.rate.AppRate

class MainActivity : DownloadRegistry(), TabLayout.OnTabSelectedListener {
    /**
     * Assigned in onCreate before any observer is registered; StateObserver reaches disableCover
     * and progressView through this field.
     */
    lateinit var binding: ControlPanelBinding
    /**
     * Obtained through ViewModelProvider, so it outlives recreation and carries lastTabPosition
     * across rotation.
     */
    lateinit var viewModel: DeepLinkViewModel

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only for changes the activity handles itself; otherwise the activity
        // is recreated and onCreate calls applyOrientation instead.
        applyOrientation(newConfig.orientation)
    }

    /**
     * Both branches give every tab a freshly inflated tab_item view with the tab's icon and text,
     * then set bottom_tab's height in base to tab_size_land or tab_size; any other orientation
     * value changes neither, but the instruction check at the end still runs.
     */
    fun applyOrientation(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            for (i in 0 until this@MainActivity.findViewById<TabLayout>(R.id.bottom_tab).tabCount) {
                val tab = this.binding.bottomTab.getTabAt(i)
                if (tab != null) {
                    tab.customView = null
                    // Inflated with a null parent, so tab_item's root layout_ attributes are not
                    // resolved against a parent here.
                    val view = layoutInflater.inflate(R.layout.tab_item, null)
                    view.findViewById<ImageView>(R.id.item_image).setImageDrawable(tab.icon)
                    (view.findViewById<View>(R.id.item_text) as TextView).text = tab.text
                    tab.customView = view
                }
            }

            // clone copies all current constraints of base, so applyTo writes them back with only
            // bottom_tab's height changed.
            val constraintset = ConstraintSet()
            constraintset.clone(this@MainActivity.findViewById<ConstraintLayout?>(R.id.base))
            constraintset.constrainHeight(
                this@MainActivity.findViewById<TabLayout>(R.id.bottom_tab).id,
                resources.getDimension(R.dimen.tab_size_land).toInt()
            )
            constraintset.applyTo(this@MainActivity.findViewById<ConstraintLayout?>(R.id.base))
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (i in 0 until this@MainActivity.findViewById<TabLayout>(R.id.bottom_tab).tabCount) {
                val tab = this.binding.bottomTab.getTabAt(i)
                if (tab != null) {
                    tab.customView = null
                    val view = layoutInflater.inflate(R.layout.tab_item, null)
                    view.findViewById<ImageView>(R.id.item_image).setImageDrawable(tab.icon)
                    (view.findViewById<View>(R.id.item_text) as TextView).text = tab.text
                    tab.customView = view
                }
            }

            val constraint = ConstraintSet()
            constraint.clone(this@MainActivity.findViewById<ConstraintLayout>(R.id.base))
            constraint.constrainHeight(
                this@MainActivity.findViewById<TabLayout>(R.id.bottom_tab).id,
                resources.getDimension(R.dimen.tab_size).toInt()
            )
            constraint.applyTo(this@MainActivity.findViewById<ConstraintLayout>(R.id.base))
        }

        // Positions 1 and 2 are the two VideoListFragment tabs, so the Videos instruction is shown
        // again after the relayout.
        if (binding.bottomTab.selectedTabPosition in 1..2) {
            binding.instruction.showInstruction(Section.Videos)
        }

    }

    /**
     * Used by onActivityResult to host the rectangle ad dialog.
     */
    fun showBlurDialog(blurDialog: BlurDialogFragment) {
        blurDialog.showIn(supportFragmentManager, R.id.dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the last content tab; the mirror tab 3 is never stored because it does not set
        // lastTabPosition.
        outState.putInt("TAB_POSITION", viewModel.lastTabPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tutorialType = TutorialType.App

        if (!App.sessionStore.state.verifiedTutorials.contains(tutorialType)) {
            val intent = Intent(this, WalkthroughActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("TUTORIAL_TYPE", tutorialType)
            startActivity(intent)
            // finish only schedules the activity's end, so the setup below still runs for this
            // instance.
            finish()
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The same view model comes back after recreation, so the listener and callbacks below are
        // reassigned each time to reach the new binding.
        viewModel = ViewModelProvider(this).get(DeepLinkViewModel::class.java)

        viewModel.tabListener = object : DeepLinkViewModel.TabSelectListener {
            // getTabAt returns null for an out-of-range position, which then selects nothing;
            // select on a valid tab goes through onTabSelected.
            override fun onTabSelected(position: Int) {
                val tab = binding.bottomTab.getTabAt(position)
                tab?.select()
            }
        }
        binding.setViewModel(viewModel)

        // Kind 0 shows disableCover while editing, blocking taps along with the early return in
        // onTabSelected.
        viewModel.isEditing.observe(this, StateObserver(0, this))

        val bottomTab: TabLayout = binding.bottomTab
        // Registered before the saved tab is restored, so the select below reaches onTabSelected
        // or, for the tab already selected, onTabReselected.
        bottomTab.addOnTabSelectedListener(this)

        // A fresh start gives 0; tab 0 is normally already selected, so select fires
        // onTabReselected, which adds HomeFragment only while no fragment exists.
        val idx = savedInstanceState?.getInt("TAB_POSITION") ?: 0
        val tab = binding.bottomTab.getTabAt(idx)
        tab?.select()

        // A click listener makes the cover consume taps, so views beneath it receive none while it
        // is visible.
        this.binding.disableCover.setOnClickListener(NoOpClickListener)
        applyOrientation(this.resources.configuration.orientation)

        AppUpdateChecker.checkForUpdate(this)

        // Resolves a dynamic link from the launch intent asynchronously; a null result or null
        // link is ignored.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener {
                it?.let { pendingIntent ->
                    val link = pendingIntent.link
                    if (link != null) {
                        viewModel.convertToAppLink(this, link)
                    }
                }
            }
            .addOnFailureListener(CreateLinkFailureLogger)

        // URIs with scheme ugotoru go to handleDeepLink; clearing data keeps a later read of this
        // intent from handling the same link again.
        intent.data?.let { uri ->
            if (uri.scheme == "ugotoru") {
                viewModel.handleDeepLink(this, uri)
                intent.data = null
            }
        }

        // Kind 1 requests storage permission, answered in onRequestPermissionsResult with code
        // 10000; kind 2 toggles progressView.
        viewModel.needsStoragePermission.observe(this, StateObserver(1, this))
        viewModel.isLoading.observe(this, StateObserver(2, this))

        // Shows the completion toast with the given message, then dispatches an AuthLoader thunk
        // to the store.
        viewModel.onRegistered = { message ->
            CheckToast.makeCheckWithText(
                this,
                this.getString(R.string.registration_completion),
                message
            ).show()

            App.sessionStore.dispatch(Thunk(AuthLoader(this)))
        }

        viewModel.onRegistrationError = { title, message ->
            CheckToast(this@MainActivity, R.layout.toast_cross).apply {
                imageCenter.setImageResource(R.drawable.close)
                messageTop.text = title
                messageBottom.text = message
                setGravity(Gravity.CENTER, 0, 0)
                setDuration(Toast.LENGTH_LONG)
                show()
            }
        }

        // A tap on the backdrop hides the sheet, and the callback shows the backdrop in every
        // state except hidden, so the two stay in step.
        val bottomSheetBehaviour = BottomSheetBehavior.from(binding.bottomSheet)
        binding.coordinatorBk.setOnClickListener(HideSheetClickListener(bottomSheetBehaviour))
        bottomSheetBehaviour.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> binding.coordinatorBk.visibility =
                        View.GONE

                    else -> binding.coordinatorBk.visibility = View.VISIBLE
                }

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN

    }

    /**
     * The parameter shadows the activity's own intent, so the link handling below reads the new
     * intent, logging failures through NewIntentFailureLogger.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A shown BlurDialogFragment is found by its simple class name and removed before the new
        // link is handled.
        val currentDialog = supportFragmentManager.findFragmentByTag(BlurDialogFragment::class.java.simpleName)
        currentDialog?.let {
            supportFragmentManager.beginTransaction().apply {
                remove(it)
            }.commit()
        }

        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener {
                it?.let { pendingIntent ->
                    val link = pendingIntent.link
                    if (link != null) {
                        viewModel.convertToAppLink(this, link)
                    }
                }
            }
            .addOnFailureListener(NewIntentFailureLogger)
        intent.data?.let { uri ->
            if (uri.scheme == "ugotoru") {
                viewModel.handleDeepLink(this, uri)
                intent.data = null
            }
        }
    }

    override fun onTabReselected(p0: TabLayout.Tab) {
        // Adds the home screen while no fragment is shown yet.
        if (supportFragmentManager.fragments.isEmpty()) {
            // commitNow adds the fragment synchronously, so fragments is no longer empty on the
            // next reselect.
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, HomeFragment(), "HOME")
            }.commitNow()
        }
    }

    override fun onTabUnselected(p0: TabLayout.Tab) {

    }

    /**
     * While editing, the tab indicator still moves but the shown fragment and lastTabPosition stay
     * as they are.
     */
    override fun onTabSelected(p0: TabLayout.Tab) {
        if (viewModel.isEditing.value == true) {
            return
        }

        when (p0.position) {
            // Selecting the previous tab first fires this method again, and it returns through the
            // lastTabPosition branch without touching fragments.
            3 -> {
                // The mirror tab opens its own screen and keeps the previous tab selected.
                val position: Int = viewModel.lastTabPosition
                val tab: TabLayout.Tab? = binding.bottomTab.getTabAt(position)
                tab?.select()
                // The result returns to onActivityResult under 20002, which may then show an ad.
                startActivityForResult(
                    Intent(this, MirrorActivity::class.java),
                    20002
                )
                return
            }
            // Also reached after recreation restores the same tab, leaving the fragment the
            // FragmentManager restored in place.
            viewModel.lastTabPosition -> {
                return
            }
        }

        val transaction = supportFragmentManager.beginTransaction()

        // Detaching keeps the old fragment registered under its tag, so returning to its tab
        // reattaches that instance instead of building a new one.
        val fromFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fromFragment != null) {
            transaction.detach(fromFragment)
        }

        val tag: String
        var toFragment: Fragment? = null

        // Each branch reattaches the fragment found under its tag or adds a new one; positions 1
        // and 2 share VideoListFragment and differ only in OPEN_TYPE, and 0 or any unmatched
        // position falls to HOME.
        when (p0.position) {
            1 -> {
                tag = "VIDEO_LIST_FRAME"
                toFragment = supportFragmentManager.findFragmentByTag(tag)
                if (toFragment != null) {
                    transaction.attach(toFragment)
                } else {
                    val list_frame = VideoListFragment()
                    val bundle = Bundle()
                    // OPEN_TYPE equals the tag, so the fragment's mode and its lookup key stay in
                    // step.
                    bundle.putString("OPEN_TYPE", "VIDEO_LIST_FRAME")
                    list_frame.arguments = bundle
                    transaction.add(R.id.container, list_frame, tag)
                }
            }
            2 -> {
                tag = "VIDEO_LIST_GUIDE_MIRROR"
                toFragment = supportFragmentManager.findFragmentByTag(tag)
                if (toFragment != null) {
                    transaction.attach(toFragment)
                } else {
                    val list_mirror = VideoListFragment()
                    val bundle = Bundle()
                    bundle.putString("OPEN_TYPE", "VIDEO_LIST_GUIDE_MIRROR")
                    list_mirror.arguments = bundle
                    transaction.add(R.id.container, list_mirror, tag)
                }
            }
            4 -> {
                tag = "SETTINGS"
                toFragment = supportFragmentManager.findFragmentByTag(tag)
                if (toFragment != null) {
                    transaction.attach(toFragment)
                } else {
                    val settings = SettingsFragment()
                    transaction.add(R.id.container, settings, tag)
                }
            }
            else -> {
                tag = "HOME"
                toFragment = supportFragmentManager.findFragmentByTag(tag)
                if (toFragment != null) {
                    transaction.attach(toFragment)
                } else {
                    transaction.add(R.id.container, HomeFragment(), tag)
                }
            }
        }

        // commit is asynchronous, so the swap runs after this method returns.
        transaction.commit()

        // Updated only here, after the swap is queued; the lastTabPosition branch compares the
        // next selection against it.
        viewModel.lastTabPosition = p0.position

        if (binding.bottomTab.selectedTabPosition in 1..2) {
            binding.instruction.showInstruction(Section.Videos)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10000 is the code StateObserver kind 1 uses; an empty grantResults, as on a cancelled
        // request, dispatches nothing, and on grant the permission is stored before the video load
        // runs.
        if (requestCode == 10000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                App.sessionStore.dispatch(SetStoragePermission(true))
                App.sessionStore.dispatch(Thunk(LoadVideosThunk(this)))

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 20002 is the mirror screen's code from onTabSelected.
            20002, 20000 -> {
                // An ad is shown only if isPointPaymentExpired and the remote flag
                // use_ad_timing_exit are both true; otherwise the rate dialog is offered from 21
                // launches on.
                val settings = App.sessionStore.state.isPointPaymentExpired
                val shouldShow =
                    settings && FirebaseRemoteConfig.getInstance().getBoolean("use_ad_timing_exit")

                if (shouldShow) {
                    // Any value other than interstitial uses the rectangle dialog.
                    when (FirebaseRemoteConfig.getInstance().getString("use_ad_type")) {
                        "interstitial" -> {
                            val ad = AdLoader.instance.loadInterstitial(this, true)
                            // An ad that is not yet loaded is skipped rather than waited for.
                            if (ad.isLoaded) {
                                ad.show()
                            }
                        }
                        else -> {
                            val listener = RectangleAdListener(true, this)

                            // Reuses the rectangle cached by onStart; if none is cached, a new
                            // view is built, starts loading, is cached and is shown at once.
                            val adView = AdLoader.adView ?: AdView(this).apply {
                                adSize = AdSize.MEDIUM_RECTANGLE
                                adUnitId = getString(R.string.admob_banner)
                                adListener = listener
                                val request = AdRequest.Builder().build()
                                loadAd(request)
                                AdLoader.adView = this
                            }

                            val dialog = AdDialogFragment()
                            dialog.adView = adView
                            this.showBlurDialog(dialog)
                        }
                    }
                } else {
                    if (App.sessionStore.state.stateOfUse.numOfLaunches > 20) {
                        AppRate.showRateDialogIfMeetsConditions(this)
                    }
                }

            }
        }

    }

    /**
     * Subscribes on each start, paired with unsubscribe in onStop, so the view model receives
     * store updates only between the two.
     */
    override fun onStart() {
        if (App.sessionStore.state.verifiedTutorials.contains(TutorialType.App)) {
            App.sessionStore.dispatch(Thunk(LoadVideosThunk(this)))
        }
        super.onStart()
        App.sessionStore.subscribe(viewModel, ItemFilterMapper)

        // Preloads the ad type onActivityResult will show; the rectangle view is built only while
        // none is cached.
        when (FirebaseRemoteConfig.getInstance().getString("use_ad_type")) {
            "interstitial" -> {
                AdLoader.instance.loadInterstitial(this, true)
            }
            else -> {
                val listener = RectangleAdListener(true, this)

                if (AdLoader.adView == null) {
                    AdLoader.adView = AdView(this).apply {
                        adSize = AdSize.MEDIUM_RECTANGLE
                        adUnitId = getString(R.string.admob_banner)
                        adListener = listener
                        val request = AdRequest.Builder().build()
                        loadAd(request)
                    }
                }
            }
        }
    }


    /**
     * Unsubscribes before super.onStop to mirror onStart; only an expanded sheet is hidden, while
     * other states stay as they are.
     */
    override fun onStop() {
        App.sessionStore.unsubscribe(viewModel)
        val bottomDrawerBehaviour = BottomSheetBehavior.from(binding.bottomSheet)
        if (bottomDrawerBehaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomDrawerBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }
        super.onStop()
    }

    override fun onDestroy() {
        // The cached ad view holds this activity; the next onStart caches a new one.
        AdLoader.adView = null
        super.onDestroy()
    }

    /**
     * Each press undoes one layer: the instruction overlay first, then a shown BlurDialogFragment
     * with a fade-out, then the selected videos; the system back runs only when no primary or
     * secondary video is set.
     */
    override fun onBackPressed() {
        val currentDialog = supportFragmentManager.findFragmentByTag(BlurDialogFragment::class.java.simpleName)
        if (binding.instruction.isDisplayed()) {
            binding.instruction.dismiss()
        } else {
            currentDialog?.let {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(0, R.anim.fade_out)
                    remove(it)
                }.commit()
            } ?: run {
                val state = App.sessionStore.state
                if (state.primaryVideo == null && state.secondaryVideo == null) {
                    super.onBackPressed()
                } else {
                    App.sessionStore.dispatch(SetSecondaryVideo(null))
                    App.sessionStore.dispatch(SetPrimaryVideo(null))
                }
            }
        }
    }
}
