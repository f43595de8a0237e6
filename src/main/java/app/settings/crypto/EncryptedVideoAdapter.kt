package app.settings.crypto

import android.util.Base64
import app.state.PointPaymentAdState
import com.google.gson.TypeAdapter as b0
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptedVideoAdapter : b0<PointPaymentAdState>() {
    private val keySpec by lazy { SecretKeySpec("PLACEHOLDER_KEY2".toByteArray(), "AES") }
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

        r?.f()
        while (r?.N() == true) {
            when (r.p0() ?: continue) {
                "a" -> purchaseDate = r.m0()?.toLong()?.let { Date(it) }
                "b" -> purchasing = r.Y()
                "c" -> numOfAdTaps = r.f0()
                "d" -> d = r.t0()
                "e" -> e = r.t0()
                "f" -> f = r.t0()
                "g" -> g = r.t0()
                "h" -> lastAdTapDate = r.m0()?.toLong()?.let { Date(it) }
                "i" -> i = r.t0()
            }
        }
        r?.y()
        var pointPaymentAdState = PointPaymentAdState(purchaseDate = purchaseDate, isPurchasing = purchasing,
            numOfAdTaps = numOfAdTaps, lastAdTapDate = lastAdTapDate)
        // "i" holds the IV shared by all encrypted fields
        if (i.isNotEmpty()) {
            z.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(
                Base64.decode(
                    i,
                    Base64.DEFAULT
                )
            ))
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
        z.init(Cipher.ENCRYPT_MODE, keySpec)
        out.m()
        out.D("a").p0(v.purchaseDate?.time)
        out.D("b").r0(v.purchasing)
        out.D("c").p0(v.numOfAdTaps)
        out.D("d").q0(Base64.encodeToString(z.doFinal(v.point.toString().toByteArray()), Base64.DEFAULT))
        out.D("e").q0(Base64.encodeToString(z.doFinal(v.totalPoint.toString().toByteArray()), Base64.DEFAULT))
        out.D("f").q0(Base64.encodeToString(z.doFinal(v.endOfProMode.time.toString().toByteArray()), Base64.DEFAULT))
        out.D("g").q0(Base64.encodeToString(z.doFinal(v.nextAdTime.time.toString().toByteArray()), Base64.DEFAULT))
        out.D("h").p0(v.lastAdTapDate?.time)
        out.D("i").q0(Base64.encodeToString(z.iv, Base64.DEFAULT))
        out.y()
    }
}
