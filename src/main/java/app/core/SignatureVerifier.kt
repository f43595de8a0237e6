/*
 * Checks a Base64 signature over a UTF-8 string against a Base64 X.509 public key. It uses
 * SHA256withECDSA for EC keys and SHA1withRSA for RSA keys.
 */
package app.core

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object SignatureVerifier {
    @JvmStatic
    fun verifySignature(data: String?, signature: String?, keyType: String, key: String): Boolean {
        // Null or empty data or signature, and any other key type, yield false rather than an
        // exception.
        if (data.isNullOrEmpty() || signature.isNullOrEmpty()) {
            return false
        }
        val algorithm = when (keyType) {
            "EC" -> "SHA256withECDSA"
            "RSA" -> "SHA1withRSA"
            else -> return false
        }
        val signatureInstance = Signature.getInstance(algorithm)
        val decodedKey = Base64.decode(key, Base64.DEFAULT)
        // A malformed key makes KeyFactory throw, and the exception reaches the caller.
        signatureInstance.initVerify(KeyFactory.getInstance(keyType).generatePublic(X509EncodedKeySpec(decodedKey)))
        val dataBytes = data.toByteArray(Charsets.UTF_8)
        signatureInstance.update(dataBytes)
        val decodedSignature = Base64.decode(signature, Base64.DEFAULT)
        return signatureInstance.verify(decodedSignature)
    }
}
