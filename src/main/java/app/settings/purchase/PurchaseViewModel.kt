package app.settings.purchase

import android.app.Application
import app.ads.BillingManager
import app.getAppContext
import app.state.AppState
import com.dramelin.ugotoru.App
import androidx.lifecycle.AndroidViewModel as a
import androidx.lifecycle.MutableLiveData as s_2
import org.rekotlin.StateType as c
import org.rekotlin.StoreSubscriber as f
import app.settings.b
import app.settings.d
import app.settings.j
import app.settings.isInvalidSignature

class PurchaseViewModel(
        application: Application
): a(application), f<c> {

    /**
     * Built lazily on first access, so the billing connection and its listeners are created only
     * when canBuy, PriceUpdater or a caller first needs them.
     */
    val billingManager: BillingManager by lazy {
        // A billing error clears the pending flag before the code is reported.
        BillingManager(getAppContext(this)).also { manager ->
            manager.errorListener = { code ->
                purchasePending.j(false)
                errorCode.j(code)
            }
            manager.acknowledgeListener = PurchaseUpdateListener(manager, this)
        }
    }

    val errorCode: s_2<Int> = s_2()

    @JvmField
    val buyEnabled: s_2<Boolean> = s_2()

    @JvmField
    val priceText: s_2<String> = s_2()

    val purchasePending: s_2<Boolean> = s_2()

    val proMode: s_2<Boolean> = s_2()

    val invalidSignature: s_2<Boolean> = s_2()

    data class PurchaseState(
            val isProMode: Boolean,
            val invalidSignature: Boolean
    ): c {
        constructor(state: AppState): this(
                isProMode = state.isPointPaymentAdLocked(),
                invalidSignature = state.isInvalidSignature()
        )
    }

    override fun newState(state: c) {
        // Throws ClassCastException if any state other than PurchaseState arrives.
        state as PurchaseState

        // Recomputed on every state because canBuy reads the session store, not the state passed
        // in.
        buyEnabled.j(canBuy())

        if (proMode.d() != state.isProMode) {
            proMode.j(state.isProMode)
        }

        // Drives the invalid-signature alert that PurchaseDialog observes.
        if (invalidSignature.d() != state.invalidSignature) {
            invalidSignature.j(state.invalidSignature)
        }
    }

    /**
     * Buying needs loaded SKU details and an unlocked point-payment ad state.
     */
    fun canBuy(): Boolean = billingManager.skuDetails != null &&
            !App.sessionStore.b().isPointPaymentAdLocked()

}
