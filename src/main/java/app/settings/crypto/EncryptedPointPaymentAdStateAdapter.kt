/*
 * Reads the point, ad and purchase state from a JSON object in which points, total points, Pro
 * end, next ad time, purchase date and purchasing flag are Base64 AES/CBC ciphertexts, each stored
 * beside its own Base64 IV and decrypted with the key the adapter is built with. read first
 * collects every raw value from the object. It then builds a state from the plain ad-tap count and
 * last tap date. Only when the point IV is present does it decrypt the other fields, in a fixed
 * order, through one Cipher that is re-initialised per IV.
 */
package app.settings.crypto

import android.util.Base64
import app.state.PointPaymentAdState
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.security.Key
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

class EncryptedPointPaymentAdStateAdapter(private val x: Key) : TypeAdapter<PointPaymentAdState?>() {
    /**
     * One Cipher serves all fields, and each init replaces its key, mode and IV, so the order of
     * init and doFinal calls in read decides which IV decrypts each field.
     */
    private val z: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    override fun read(r: JsonReader?): PointPaymentAdState? {
        var lastAdTapDate: Date? = null
        var numOfAdTaps = 0
        // Strings start empty, and a name missing from the JSON leaves its string empty; emptiness
        // later decides which fields are decrypted.
        var point = ""
        var pointIv = ""
        var totalPoint = ""
        var totalPointIv = ""
        var endOfProMode = ""
        var endOfProModeIv = ""
        var nextAdTime = ""
        var nextAdTimeIv = ""
        var purchaseDate = ""
        var purchaseDateIv = ""
        var purchasing = ""
        var purchasingIv = ""

        r?.beginObject()
        var pointPaymentAdState : PointPaymentAdState? = null
        while (r?.hasNext() == true) {
            // Names pair a ciphertext with its IV: d with i for points, e with j for total points,
            // f with k for Pro end, g with l for next ad time, m with n for purchase date, o with
            // p for purchasing; c and h are plain.
            when (r.nextName() ?: continue) {
                // plain "a" and "b" are read and ignored
                "a" -> r.nextLong()
                "b" -> r.nextBoolean()
                "c" -> numOfAdTaps = r.nextInt()
                "d" -> point = r.nextString()
                "e" -> totalPoint = r.nextString()
                "f" -> endOfProMode = r.nextString()
                "g" -> nextAdTime = r.nextString()
                "h" -> lastAdTapDate = r.nextLong()?.toLong()?.let { Date(it) }
                "i" -> pointIv = r.nextString()
                "j" -> totalPointIv = r.nextString()
                "k" -> endOfProModeIv = r.nextString()
                "l" -> nextAdTimeIv = r.nextString()
                "m" -> purchaseDate = r.nextString()
                "n" -> purchaseDateIv = r.nextString()
                "o" -> purchasing = r.nextString()
                "p" -> purchasingIv = r.nextString()
            }
        }
        r?.endObject()
        // Without a point IV this state is returned as it is, so the other fields keep
        // PointPaymentAdState's defaults and any ciphertexts read are dropped.
        pointPaymentAdState = PointPaymentAdState(numOfAdTaps = numOfAdTaps,
            lastAdTapDate = lastAdTapDate)
        if (pointIv.isNotEmpty()) {
            z.init(
                Cipher.DECRYPT_MODE,
                x,
                IvParameterSpec(Base64.decode(pointIv, Base64.DEFAULT))
            )
            // Plaintexts are decimal text, so the bytes of "1500" give 1500; a Base64, padding or
            // number error here throws out of read.
            val decryptedPoint = String(z.doFinal(Base64.decode(point, Base64.DEFAULT)), Charsets.UTF_8).toInt()
            // a field without its own IV is decrypted with the cipher as last initialised
            if (totalPointIv.isNotEmpty()) {
                z.init(
                    Cipher.DECRYPT_MODE,
                    x,
                    IvParameterSpec(Base64.decode(totalPointIv, Base64.DEFAULT))
                )
            }
            val decryptedTotalPoint = String(z.doFinal(Base64.decode(totalPoint, Base64.DEFAULT)), Charsets.UTF_8).toInt()
            if (endOfProModeIv.isNotEmpty()) {
                z.init(
                    Cipher.DECRYPT_MODE,
                    x,
                    IvParameterSpec(Base64.decode(endOfProModeIv, Base64.DEFAULT))
                )
            }
            // Dates are epoch milliseconds as text, so "86400000" gives Date(86400000).
            val decryptedEndOfProMode = Date(
                String(
                    z.doFinal(Base64.decode(endOfProMode, Base64.DEFAULT)),
                    Charsets.UTF_8
                ).toLong()
            )
            if (nextAdTimeIv.isNotEmpty()) {
                z.init(
                    Cipher.DECRYPT_MODE,
                    x,
                    IvParameterSpec(Base64.decode(nextAdTimeIv, Base64.DEFAULT))
                )
            }
            val decryptedNextAdTime = Date(
                String(
                    z.doFinal(Base64.decode(nextAdTime, Base64.DEFAULT)),
                    Charsets.UTF_8
                ).toLong()
            )
            // The purchase date needs both its IV and its ciphertext; with either one empty it is
            // null and no decryption is tried.
            val decryptedPurchaseDate: Date?
            if (purchaseDateIv.isNotEmpty() && purchaseDate.isNotEmpty()) {
                z.init(
                    Cipher.DECRYPT_MODE,
                    x,
                    IvParameterSpec(Base64.decode(purchaseDateIv, Base64.DEFAULT))
                )
                decryptedPurchaseDate = Date(
                    String(
                        z.doFinal(Base64.decode(purchaseDate, Base64.DEFAULT)),
                        Charsets.UTF_8
                    ).toLong()
                )
            } else {
                decryptedPurchaseDate = null
            }
            val decryptedPurchasing: Boolean
            // toBoolean is true only for "true" in any letter case, so any other plaintext gives
            // false, as missing values do.
            if (purchasing.isNotEmpty() && purchasingIv.isNotEmpty()) {
                z.init(
                    Cipher.DECRYPT_MODE,
                    x,
                    IvParameterSpec(Base64.decode(purchasingIv, Base64.DEFAULT))
                )
                decryptedPurchasing = String(
                    z.doFinal(Base64.decode(purchasing, Base64.DEFAULT)),
                    Charsets.UTF_8
                ).toBoolean()
            } else {
                decryptedPurchasing = false
            }
            // Keeps the plain count and tap date and sets the six decrypted fields.
            pointPaymentAdState = pointPaymentAdState.copy(
                point = decryptedPoint,
                totalPoint = decryptedTotalPoint,
                endOfProMode = decryptedEndOfProMode,
                purchaseDate = decryptedPurchaseDate,
                isPurchasing = decryptedPurchasing,
                nextAdTime = decryptedNextAdTime
            )
        }
        // Never null: even a null reader yields the plain-field state built above.
        return pointPaymentAdState
    }

    override fun write(out: JsonWriter?, v: PointPaymentAdState?) {}
}
