/*
 * Shows the pro mode purchase screen and wires its bound views to PurchaseViewModel and the
 * billing manager that the view model holds. onCreateView inflates the layout and hands the blur
 * image and guideline to the base dialog. onViewCreated creates the view model, attaches the click
 * listeners and LiveData observers, and starts the purchase and price queries. onStart and onStop
 * subscribe and unsubscribe the view model from the app store. onDestroyView ends the billing
 * connection those queries use.
 */
package app.settings.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding.ProgressDialogBinding as DialogPurchaseBinding
import app.getString
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener
import app.ads.AppUpdateChecker
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R

class PurchaseDialog : BlurDialogFragment() {

    lateinit var binding: DialogPurchaseBinding
    lateinit var viewModel: PurchaseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_purchase, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            this@PurchaseDialog.blurImage = poster
            this@PurchaseDialog.guideline = topGuide
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the billing connection each time the view is destroyed.
        viewModel.billingManager.disconnect()
    }

    override fun onResume() {
        super.onResume()
        AppUpdateChecker.checkForUpdate(requireActivity(), hasOption = true)
    }

    override fun onStart() {
        super.onStart()
        // viewModel is set in onViewCreated, which runs before onStart, so it is ready here. The
        // store then pushes PurchaseState values to it.
        App.sessionStore.subscribe(viewModel, PurchaseStateMapper)
    }

    override fun onStop() {
        App.sessionStore.unsubscribe(viewModel)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(PurchaseViewModel::class.java)
        binding.setViewModel(viewModel)
        // Tapping the background or the thumbnail closes the dialog. The secondary button takes
        // its own taps without acting on them.
        binding.rootLayout.setOnClickListener(PurchaseClickListener(0, this))
        binding.secondaryButton.setOnClickListener(NoOpClickListener)
        binding.actionButton.setOnClickListener(HelpLinkClickListener(this, R.string.help_url_promode))
        binding.thumbnailImage.setOnClickListener(PurchaseClickListener(1, this))
        binding.titleText.setOnClickListener(HelpLinkClickListener(this, R.string.privacy))
        binding.messageText.setOnClickListener(HelpLinkClickListener(this, R.string.terms))
        binding.purchases.setOnClickListener(PurchaseClickListener(2, this))

        viewModel.purchasePending.observe(viewLifecycleOwner, PurchaseObserver(0, this))
        viewModel.buyEnabled.observe(viewLifecycleOwner, Observer(ButtonActivatedFunction(binding.purchases)))

        viewModel.proMode.observe(viewLifecycleOwner, PurchaseObserver(1, this))
        viewModel.invalidSignature.observe(viewLifecycleOwner, PurchaseObserver(2, this))
        // The dash is a placeholder price. It stays if the purchase query fails or no SKU is
        // returned.
        viewModel.priceText.value = viewModel.getString(R.string.settings_buy_now, "-")
        viewModel.billingManager.queryPurchases { success ->
            if (success) {
                viewModel.billingManager.querySkuDetails { sku ->
                    sku?.let {
                        // postValue lets these updates run from the billing callback's thread.
                        viewModel.priceText.postValue(viewModel.getString(R.string.settings_buy_now, it.price))
                        // The buy button is enabled once the SKU details have loaded.
                        viewModel.buyEnabled.postValue(viewModel.canBuy())
                    }
                }
            }
        }
    }

    override fun onShown() {}
}
