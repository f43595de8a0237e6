/*
 * Thunk that checks the purchase's original JSON against its signature with an RSA key. Only when
 * that passes does it ask the API service for the purchase by token, and PurchaseVerifyCallback
 * then handles the reply.
 */
package app.entity.fetch

import org.rekotlin.Action
import com.dramelin.ugotoru.App
import app.core.SignatureVerifier
import app.state.AppState
import com.android.billingclient.api.Purchase

internal class VerifyPurchaseThunk(val purchase: Purchase) : ((Action) -> Unit, () -> AppState) -> Unit {
    override operator fun invoke(dispatch: (Action) -> Unit, state: () -> AppState) {
        val isSigned =
            SignatureVerifier.verifySignature(purchase.originalJson, purchase.signature, "RSA", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtHxa9d01y8+gnRgv9JR9Hh7uQRGch+quXobb4nhBzaHaols8GOtTOfBGeUiwXvdABN6e3Qp3tINs7/bUE10WMhKYPgKkLzQDHj1O4BXiE614S8iYmLJYyKqY6Ej8JVcNwlTMNjPv1WRQ4J80o9jAow3ve3Wo8UxuIT5lxkmV7u1v8uJMISUgeTtdRjTiUDO6GkpObQNSLJMqV2rllB0ed/RLAqr66ljDjfXjCk4CmxUmQl2k0HWgaJtLtlLOZz0xcHH8O+KXkqvhinIrmsGG48lT7hWz6rZ9v6ZSD7oD0kzQR1yX5gbqXOQpZezMghssrgjUH88W8GLkuGcfRr9O4QIDAQAB")
        if (isSigned) {
            // The call is queued and invoke returns at once; this thunk is passed so the callback
            // can compare tokens. A failed check dispatches nothing.
            App.apiService.fetchPurchase(purchase.purchaseToken).enqueue(PurchaseVerifyCallback(this, dispatch))
        }
    }
}
