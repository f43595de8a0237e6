/*
 * Retrofit callback for the server check of a purchase. It accepts only a body with code 200 whose
 * token matches the owner's purchase, then checks the signed data with an EC key. On success it
 * dispatches CheckReceipt with the expiry date, otherwise SetInvalidSignature(true).
 */
package app.entity.fetch

import org.rekotlin.Action
import app.core.SignatureVerifier
import app.frame.VerifyPurchaseResult
import app.video.action.CheckReceipt
import app.video.action.SetInvalidSignature
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PurchaseVerifyCallback(
    private val owner: VerifyPurchaseThunk,
    private val onResult: (Action) -> Unit) : Callback<VerifyPurchaseResult> {
    override fun onResponse(call: Call<VerifyPurchaseResult>, response: Response<VerifyPurchaseResult>) {
        val data = response.body() ?: return
        if (data.code != 200) return
        if (owner.purchase.purchaseToken != data.token) return
        val pubK = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEG5cckR6WjrmTSfE7e3TQ47w9o0sfvzss51GT/4Io3XtSADbpQMTfYVBWyaNu2+jHB7+YJdF1x0+XM5SDCDeg8g=="
        val result = SignatureVerifier.verifySignature(data.data, data.signature, "EC", pubK)
        // Date(Long) reads expiryTime as milliseconds since the epoch.
        onResult(if (result) CheckReceipt(Date(data.expiryTime), true) else SetInvalidSignature(true))
    }

    /**
     * Network failures are only recorded; nothing is dispatched.
     */
    override fun onFailure(call: Call<VerifyPurchaseResult>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
