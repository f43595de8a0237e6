/*
 * Shows a dialog where the user earns points by watching a rewarded ad and spends them on a trial.
 * onViewCreated gets the view model, wires the click listeners, starts loading the ad and binds
 * each spend button's enabled state to the view model's LiveData. Between onResume and onPause the
 * view model is subscribed to App.sessionStore through StateFlowMapper, so store changes reach it
 * as ViewState values and flow back to the buttons. Earning dispatches AddPoint and spending
 * dispatches TryByPoint, both into the same store that then feeds the balance back.
 */
package app.freetrial.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding.PointsDialogBinding
import app.state.AppState
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.CheckToast
import app.ui.dialog.HelpLinkClickListener
import app.video.action.AddPoint
import app.video.action.PressLength
import app.video.action.TryByPoint
import app.video.action.UpdateRewaredVideoStatus
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import org.rekotlin.Action
import org.rekotlin.Subscription

class PointsDialogFragment : BlurDialogFragment() {

    companion object {
        /**
         * Shared by all four spend buttons. It dispatches the action first, then shows the
         * confirmation toast, then fades out, so requireContext is called while the fragment is
         * still attached.
         */
        private fun purchaseAndDismiss(fragment: PointsDialogFragment, action: Action) {
            App.sessionStore.dispatch(action)
            CheckToast.makeCheck(fragment.requireContext(), R.string.settings_thunks, R.string.settings_enjoy).show()
            fragment.dismissWithFade()
        }
    }

    private lateinit var binding: PointsDialogBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because onCreateView must return the root without attaching it to
        // the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_point, container, false)
        // Lets layout expressions bound to LiveData, such as the view model's points text, update
        // while this view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        // Hands the blur image and top guideline to the BlurDialogFragment fields before the view
        // is returned.
        blurImage = binding.blurImage
        guideline = binding.topGuide
        return binding.root
    }

    private lateinit var viewModel: PointsDialogViewModel
    override fun onPause() {
        // Paired with App.sessionStore.subscribe in onResume. viewModel is lateinit and is set in onViewCreated,
        // which runs before both.
        App.sessionStore.unsubscribe(viewModel)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The subscription is active only while the dialog is resumed, and the view model receives
        // ViewState values selected by StateFlowMapper rather than raw AppState.
        App.sessionStore.subscribe(viewModel, StateFlowMapper)
        FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(requireActivity(), "display_free-trial", null)
    }

    private var rewardedAd: RewardedAd? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)
            .get(PointsDialogViewModel::class.java)

        binding.setViewModel(viewModel)
        binding.rootLayout.setOnClickListener{ dismissWithFade() }
        binding.windowLayout.setOnClickListener(NoopClickListener)
        binding.helpButton.setOnClickListener(HelpLinkClickListener(this, R.string.help_url_promode))
        binding.closeImage.setOnClickListener{ dismissWithFade() }
        binding.addPoints.setOnClickListener{
            val context = requireContext()
            FirebaseAnalytics.getInstance(context).logEvent("action_free-trial_charge-point".replace("-", "_"), null)
            // Disabled on tap so a second tap cannot show the same ad again. If rewardedAd is
            // still null, the apply block is skipped and nothing is shown.
            binding.addPoints.isEnabled = false
            rewardedAd?.apply {
                show(this@PointsDialogFragment.requireActivity(), object: RewardedAdCallback() {
                    // A weak reference keeps the ad callback, which can outlive the dialog, from
                    // holding the fragment's context. Each callback below does nothing once that
                    // context is gone or was null.
                    private val contextRef = WeakReference(this@PointsDialogFragment.context)
                    override fun onUserEarnedReward(rewardItem: RewardItem) {
                        contextRef.get()?.let {
                            // The points added come from the ad's reward item, not from a fixed
                            // amount in this class.
                            App.sessionStore.dispatch(AddPoint(rewardItem.amount))
                            CheckToast.makeCheck(it, R.string.ads_earned_points, 0).show()
                        }
                    }

                    override fun onRewardedAdClosed() {
                        contextRef.get()?.let {
                            FirebaseAnalytics.getInstance(it).logEvent("action_ads_reward-dismiss".replace("-", "_"), null)
                        }
                    }

                    override fun onRewardedAdOpened() {
                        contextRef.get()?.let {
                            FirebaseAnalytics.getInstance(it).logEvent("action_ads_reward-present".replace("-", "_"), null)
                        }
                    }

                    override fun onRewardedAdFailedToShow(adError: AdError?) {}
                })
            }
        }
        // Enabled once the rewarded ad has loaded
        binding.addPoints.isEnabled = false
        // loadAd is asynchronous, so rewardedAd is assigned right away while loading continues. A
        // tap before onRewardedAdLoaded finds the button still disabled.
        val ad = RewardedAd(requireContext(), getString(R.string.admob_reward))
        ad.loadAd(AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build(), object: RewardedAdLoadCallback() {
            // Reports the load outcome to the store: the no-argument UpdateRewaredVideoStatus on
            // success, UpdateRewaredVideoStatus(true) on failure.
            override fun onRewardedAdLoaded() {
                binding.addPoints.isEnabled = true
                App.sessionStore.dispatch(UpdateRewaredVideoStatus())
            }

            override fun onRewardedAdFailedToLoad(adError: LoadAdError?) {
                binding.addPoints.isEnabled = false
                App.sessionStore.dispatch(UpdateRewaredVideoStatus(true))
            }
        })
        rewardedAd = ad

        // The four spend buttons differ in the point count logged, the PressLength passed to
        // TryByPoint and the LiveData that enables them: use1 is 1/Oneshot, use2 is 2/Veryshort,
        // use3 is 10/Short, use4 is 100/Long. For example, with a balance of 5, only use1 and use2
        // are enabled.
        binding.use1.setOnClickListener{
            val context = requireContext()
            FirebaseAnalytics.getInstance(context).logEvent("action_free-trial_use-point".replace("-", "_"), Bundle().apply {
                putInt("point", 1)
            })
            purchaseAndDismiss(this, TryByPoint(PressLength.Oneshot))
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not pile up observers.
        viewModel.enable1p.observe(viewLifecycleOwner, Observer<Boolean>{ binding.use1.isEnabled = it })
        binding.use2.setOnClickListener{
            val context = requireContext()
            FirebaseAnalytics.getInstance(context).logEvent("action_free-trial_use-point".replace("-", "_"), Bundle().apply {
                putInt("point", 2)
            })
            purchaseAndDismiss(this, TryByPoint(PressLength.Veryshort))
        }
        viewModel.enable2p.observe(viewLifecycleOwner, Observer<Boolean>{ binding.use2.isEnabled = it })
        binding.use3.setOnClickListener{
            val context = requireContext()
            FirebaseAnalytics.getInstance(context).logEvent("action_free-trial_use-point".replace("-", "_"), Bundle().apply {
                putInt("point", 10)
            })
            purchaseAndDismiss(this, TryByPoint(PressLength.Short))
        }
        viewModel.enable10p.observe(viewLifecycleOwner, Observer<Boolean>{ binding.use3.isEnabled = it })
        binding.use4.setOnClickListener{
            val context = requireContext()
            FirebaseAnalytics.getInstance(context).logEvent("action_free-trial_use-point".replace("-", "_"), Bundle().apply {
                putInt("point", 100)
            })
            purchaseAndDismiss(this, TryByPoint(PressLength.Long))
        }
        viewModel.enable100p.observe(viewLifecycleOwner, Observer<Boolean>{ binding.use4.isEnabled = it })
    }

    /**
     * Setting this as windowLayout's listener makes it consume taps itself instead of passing them
     * to rootLayout, whose listener dismisses the dialog.
     */
    private object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Passes ViewStateMapper to select, so the view model's newState receives ViewState values, not AppState.
     */
    private object StateFlowMapper: Function1<Subscription<AppState>, Subscription<PointsDialogViewModel.ViewState>> {
        /**
         * select applies ViewStateMapper to every AppState. newState in the view model then casts
         * each value back to ViewState.
         */
        override fun invoke(subscription: Subscription<AppState>) = subscription.select(ViewStateMapper)
    }

    /**
     * Nothing extra is needed when the dialog appears, because all setup happens in onViewCreated.
     */
    override fun onShown() {}
}
