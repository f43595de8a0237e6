/*
 * View model for the purchase dialog. It owns a lazily built BillingManager whose error and
 * acknowledge callbacks write into this model's LiveData. As a store subscriber, newState maps
 * each PurchaseState into buyEnabled, proMode and invalidSignature, and PriceUpdater writes
 * priceText. canBuy combines loaded product details with the store's ad-lock flag.
 */
package app.settings.purchase

import android.app.Application
import app.ads.BillingManager
import app.context
import app.state.AppState
import com.dramelin.ugotoru.App
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.rekotlin.StateType
import org.rekotlin.StoreSubscriber
import app.settings.b

class PurchaseViewModel(
        application: Application
): AndroidViewModel(application), StoreSubscriber<StateType> {

    /**
     * Built on first access. Its listeners are attached before anyone uses it: an error ends the
     * pending state and posts the code.
     */
    val billingManager: BillingManager by lazy {
        BillingManager(context).also { manager ->
            manager.errorListener = { code ->
                purchasePending.value = false
                errorCode.value = code
            }
            manager.acknowledgeListener = PurchaseUpdateListener(manager, this)
        }
    }

    val errorCode: MutableLiveData<Int> = MutableLiveData()

    @JvmField
    val buyEnabled: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField
    val priceText: MutableLiveData<String> = MutableLiveData()

    val purchasePending: MutableLiveData<Boolean> = MutableLiveData()

    val proMode: MutableLiveData<Boolean> = MutableLiveData()

    val invalidSignature: MutableLiveData<Boolean> = MutableLiveData()

    data class PurchaseState(
            val isProMode: Boolean,
            val invalidSignature: Boolean
    ): StateType {
        // Builds the slice this model needs from the full app state; isProMode comes from
        // isPointPaymentAdLocked.
        constructor(state: AppState): this(
                isProMode = state.isPointPaymentAdLocked(),
                invalidSignature = state.invalidSignature
        )
    }

    override fun newState(state: StateType) {
        // Any state that is not a PurchaseState throws a ClassCastException here.
        state as PurchaseState

        // buyEnabled is set on every update, so its observers are notified each time.
        buyEnabled.value = canBuy()

        // proMode and invalidSignature are written only on change, so observers are not notified
        // again for a repeated value.
        if (proMode.value != state.isProMode) {
            proMode.value = state.isProMode
        }

        // Drives the invalid-signature alert that PurchaseDialog observes.
        if (invalidSignature.value != state.invalidSignature) {
            invalidSignature.value = state.invalidSignature
        }
    }

    /**
     * True only when product details are loaded and isPointPaymentAdLocked is false on what b()
     * returns.
     */
    fun canBuy(): Boolean = billingManager.skuDetails != null &&
            !App.sessionStore.b().isPointPaymentAdLocked()

}
