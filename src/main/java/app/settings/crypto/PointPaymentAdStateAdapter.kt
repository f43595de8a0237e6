/*
 * Converts the point, ad and purchase state to and from a JSON object with one-letter names.
 * Purchase date, purchasing flag, ad-tap count and last tap date stay plain. Points, total points,
 * Pro end and next ad time are AES/CBC encrypted, Base64 encoded, and share one IV stored under
 * "i". write initialises the cipher once and read decrypts after one init, so both methods must
 * agree on the names and on that single IV.
 */
package app.settings.crypto

import android.util.Base64
import app.state.PointPaymentAdState
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PointPaymentAdStateAdapter : TypeAdapter<PointPaymentAdState>() {
    private val keySpec by lazy { SecretKeySpec("PLACEHOLDER_KEY2".toByteArray(), "AES") }
    /**
     * Lazy and shared by read and write; each of them calls init before using it.
     */
    private val z: Cipher by lazy { Cipher.getInstance("AES/CBC/PKCS7Padding") }

    override fun read(r: JsonReader?): PointPaymentAdState? {
        var lastAdTapDate: Date? = null
        var numOfAdTaps = 0
        var purchaseDate: Date? = null
        var purchasing = false
        var e = ""
        var d = ""
        var f = ""
        var g = ""
        var i = ""

        r?.beginObject()
        while (r?.hasNext() == true) {
            when (r.nextName() ?: continue) {
                "a" -> purchaseDate = r.nextLong()?.toLong()?.let { Date(it) }
                "b" -> purchasing = r.nextBoolean()
                "c" -> numOfAdTaps = r.nextInt()
                "d" -> d = r.nextString()
                "e" -> e = r.nextString()
                "f" -> f = r.nextString()
                "g" -> g = r.nextString()
                "h" -> lastAdTapDate = r.nextLong()?.toLong()?.let { Date(it) }
                "i" -> i = r.nextString()
            }
        }
        r?.endObject()
        // The plain fields go in first. Without an IV under "i", this state is returned, and the
        // four encrypted fields keep their defaults.
        var pointPaymentAdState = PointPaymentAdState(purchaseDate = purchaseDate, isPurchasing = purchasing,
            numOfAdTaps = numOfAdTaps, lastAdTapDate = lastAdTapDate)
        // "i" holds the IV shared by all encrypted fields
        if (i.isNotEmpty()) {
            // Initialised once: after each doFinal the cipher returns to this initialised state,
            // so all four fields decrypt with the same IV, as write encrypted them.
            z.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(
                Base64.decode(
                    i,
                    Base64.DEFAULT
                )
            ))
            // The decimal text "250" gives 250; dates below are epoch milliseconds as text.
            val point = String(z.doFinal(Base64.decode(d, Base64.DEFAULT)), Charsets.UTF_8).toInt()
            val totalPoint = String(z.doFinal(Base64.decode(e, Base64.DEFAULT)), Charsets.UTF_8).toInt()
            val endOfProMode = Date(
                String(
                    z.doFinal(Base64.decode(f, Base64.DEFAULT)),
                    Charsets.UTF_8
                ).toLong()
            )
            val nextAdTime = Date(
                String(
                    z.doFinal(Base64.decode(g, Base64.DEFAULT)),
                    Charsets.UTF_8
                ).toLong()
            )
            pointPaymentAdState = pointPaymentAdState.copy(
                point = point, totalPoint = totalPoint,
                endOfProMode = endOfProMode, nextAdTime = nextAdTime
            )
        }
        return pointPaymentAdState
    }

    override fun write(out: JsonWriter?, v: PointPaymentAdState?) {
        if (out == null || v == null) {
            return
        }
        // In encrypt mode, init without an IV lets the provider choose one, which is read back
        // from z.iv when "i" is written; every doFinal below reuses it.
        z.init(Cipher.ENCRYPT_MODE, keySpec)
        out.beginObject()
        out.name("a").value(v.purchaseDate?.time)
        out.name("b").value(v.isPurchasing)
        out.name("c").value(v.numOfAdTaps)
        // Each value is encrypted as its decimal text, matching the toInt and toLong in read.
        out.name("d").value(Base64.encodeToString(z.doFinal(v.point.toString().toByteArray()), Base64.DEFAULT))
        out.name("e").value(Base64.encodeToString(z.doFinal(v.totalPoint.toString().toByteArray()), Base64.DEFAULT))
        out.name("f").value(Base64.encodeToString(z.doFinal(v.endOfProMode.time.toString().toByteArray()), Base64.DEFAULT))
        out.name("g").value(Base64.encodeToString(z.doFinal(v.nextAdTime.time.toString().toByteArray()), Base64.DEFAULT))
        out.name("h").value(v.lastAdTapDate?.time)
        out.name("i").value(Base64.encodeToString(z.iv, Base64.DEFAULT))
        out.endObject()
    }
}
