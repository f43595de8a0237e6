/*
 * Builds a fresh EC key pair, signs a JSON string with SHA256withECDSA, and passes
 * SignatureVerifier the Base64 public key and signature. It checks the one true case against three
 * false ones.
 */
package app.core

import android.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature

/** The purchase check's primitive: a reply counts only with a good signature by the given key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignatureVerifierTest {
    @Test
    fun acceptsOnlyTheSignedData() {
        // A new 256-bit EC key pair on every run, so nothing rests on a fixed key.
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        // The public key in its X.509 encoding, as unwrapped Base64, which is the form
        // verifySignature takes.
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        val data = """{"expiryTime":1700000000000,"token":"t1"}"""
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(keys.private)
            update(data.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }

        assertTrue(SignatureVerifier.verifySignature(data, signature, "EC", publicKey))
        // Changed data, a null signature and a mismatched algorithm name must each give false
        // rather than throw.
        assertFalse(SignatureVerifier.verifySignature(data.replace("t1", "t2"), signature, "EC", publicKey))
        assertFalse(SignatureVerifier.verifySignature(data, null, "EC", publicKey))
        assertFalse(SignatureVerifier.verifySignature(data, signature, "DSA", publicKey))
    }
}
